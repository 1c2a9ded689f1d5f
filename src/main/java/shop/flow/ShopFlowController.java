/*
 * Bridges a suspend block to a reactive Single and chains two deferred handlers. The two untyped
 * fields are read as a context and a Function2 in subscribe(), and as two DeferredHandlers in
 * handle().
 */
package shop.flow;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ShopFlowController implements SingleOnSubscribe, Deferred.DeferredHandler {
    public final Object context;
    public final Object other;

    public ShopFlowController(Object context, Object other) {
        this.context = context;
        this.other = other;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        CoroutineContext parentContext = (CoroutineContext) this.context;
        Function2 block = (Function2) this.other;
        CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(GlobalScope.INSTANCE, parentContext);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        CoroutineContext coroutineContext = newContext != dispatcher && newContext.get(ContinuationInterceptor.Key) == null ? newContext.plus(dispatcher) : newContext;
        AbstractCoroutine coroutine = new SingleCoroutine<>(coroutineContext, emitter);
        JobCancellable cancellable = new JobCancellable(coroutine);
        emitter.setCancellable(cancellable);
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
    }

    @Override
    public void handle(Provider provider) {
        Deferred.DeferredHandler first = (Deferred.DeferredHandler) this.context;
        Deferred.DeferredHandler second = (Deferred.DeferredHandler) this.other;
        first.handle(provider);
        second.handle(provider);
    }
}
