package shop.flow;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import shop.flow.a_2;
import shop.flow.f_2;

import io.p_2;

import to.c0_2;
import to.k0_2;
import to.z0_2;

public final class ShopResponseRunnable implements dm.b_2 {
    public final Object callback;
    public final Object response;

    public ShopResponseRunnable(Object callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    /**
     * The dispatcher z0_2.a is added only when the context is not that dispatcher and has no entry
     * under xn.g_2.a_2.a. Cancellation is attached to the emitter before the coroutine starts.
     */
    public void subscribe(gn.a_2.a_3 emitter) {
        xn.i_2 parentContext = (xn.i_2) this.callback;
        p_2 block = (p_2) this.response;
        xn.i_2 newContext = c0_2.a(xn.j_2.a, parentContext, true);
        bp.c_2 dispatcher = z0_2.a;
        xn.i_2 coroutineContext = newContext != dispatcher && newContext.get(xn.g_2.a_2.a) == null ? newContext.plus(dispatcher) : newContext;
        to.a_2 coroutine = new f_2<>(coroutineContext, emitter);
        a_2 cancellable = new a_2(coroutine);
        bn.b_2.e(emitter, new bn.a_2(cancellable));
        coroutine.p0(k0_2.DEFAULT, coroutine, block);
    }

    @Override
    public void c() throws Throwable {
        an.c_2 consumer = (an.c_2) this.callback;
        ShopResponse shopResponse = (ShopResponse) this.response;
        // With a null consumer, the response is dropped without notice.
        if (consumer != null) {
            consumer.accept(shopResponse);
        }
    }
}
