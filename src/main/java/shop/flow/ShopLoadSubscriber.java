/*
 * Turns a Flow into an Observable, and also acts as a consumer that stores a successful shop
 * response before passing it on. In subscribe() a coroutine launched on GlobalScope collects the
 * flow into the emitter. In accept() only a response whose isSuccess() is true updates the
 * SessionManager, but every response then reaches the wrapped consumer.
 */
package shop.flow;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import app.prefs.SessionManager;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

/**
 * Both fields change type per method: subscribe() casts them to a context and a flow, and accept() casts
 * them to a SessionManager and a consumer.
 */
public final class ShopLoadSubscriber implements ObservableOnSubscribe, Consumer {
    public final Object store;
    public final Object callback;

    public ShopLoadSubscriber(Object store, Object callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        CoroutineContext context = (CoroutineContext) this.store;
        Flow flow = (Flow) this.callback;
        // Unconfined comes first and context is added after, so a dispatcher inside context
        // replaces Unconfined. With none, collection runs on the subscribing thread until its
        // first suspension.
        CoroutineContext coroutineContext = Dispatchers.getUnconfined().plus(context);
        // ATOMIC start means the job cannot be cancelled before it begins running, so
        // FlowCollectBlock starts even if the emitter is disposed right away.
        CoroutineStart start = CoroutineStart.ATOMIC;
        FlowCollectBlock block = new FlowCollectBlock(flow, emitter);
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, coroutineContext, start, block);
        JobCancellable cancellable = new JobCancellable(job);
        emitter.setCancellable(cancellable);
    }

    @Override
    public void accept(Object obj) throws Throwable {
        SessionManager sessionManager = (SessionManager) this.store;
        Consumer consumer = (Consumer) this.callback;
        ShopResponse response = (ShopResponse) obj;
        // getData() is cast to ShopInstance only when isSuccess() holds; on failure the session is
        // left unchanged.
        if (response.isSuccess()) {
            sessionManager.applyShopInstance((ShopInstance) response.getData());
        }
        consumer.accept(response);
    }
}
