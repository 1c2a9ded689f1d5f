/*
 * Hands a stored shop response to a consumer as a ThrowingAction, and separately runs a suspend
 * block whose outcome is reported through a Maybe emitter. The two untyped fields are read as a
 * consumer and a ShopResponse in run(), and as a coroutine context and a Function2 block in
 * subscribe().
 */
package shop.flow;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import shop.listener.ThrowingAction;

public final class ShopResponseRunnable implements ThrowingAction {
    public final Object callback;
    public final Object response;

    public ShopResponseRunnable(Object callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    /**
     * The dispatcher Dispatchers.Default is added only when the context is not that dispatcher and has no
     * ContinuationInterceptor. Cancellation is attached to the emitter before the coroutine starts.
     */
    public void subscribe(MaybeEmitter emitter) {
        CoroutineContext parentContext = (CoroutineContext) this.callback;
        Function2 block = (Function2) this.response;
        CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(GlobalScope.INSTANCE, parentContext);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        CoroutineContext coroutineContext = newContext != dispatcher && newContext.get(ContinuationInterceptor.Key) == null ? newContext.plus(dispatcher) : newContext;
        MaybeCoroutine coroutine = new MaybeCoroutine<>(coroutineContext, emitter);
        JobCancellable cancellable = new JobCancellable(coroutine);
        emitter.setCancellable(cancellable);
        // The coroutine is both the job and the receiver handed to block, and DEFAULT start
        // schedules it on the chosen dispatcher at once.
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
    }

    @Override
    public void run() throws Throwable {
        Consumer consumer = (Consumer) this.callback;
        ShopResponse shopResponse = (ShopResponse) this.response;
        // A null consumer makes run() do nothing. A null response is still passed to a non-null
        // consumer.
        if (consumer != null) {
            consumer.accept(shopResponse);
        }
    }
}
