package shop.flow;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import app.prefs.SessionManager;

import an.c_2;

import shop.flow.a_2;
import shop.flow.e_2;

import to.h2_2;
import to.k0_2;
import to.l1_2;
import to.z0_2;

import wo.y_2;

import ym.o_2;

/**
 * Both fields change type per method: a() casts them to a context and a flow, and accept() casts
 * them to a SessionManager and a consumer.
 */
public final class ShopLoadSubscriber implements o_2, c_2 {
    public final Object store;
    public final Object callback;

    public ShopLoadSubscriber(Object store, Object callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void a(hn.b_2.a_2 emitter) {
        xn.i_2 context = (xn.i_2) this.store;
        y_2 flow = (y_2) this.callback;
        xn.i_2 coroutineContext = z0_2.b.plus(context);
        k0_2 start = k0_2.ATOMIC;
        e_2 block = new e_2(flow, emitter, null);
        h2_2 job = to.h.b(l1_2.a, coroutineContext, start, block);
        a_2 cancellable = new a_2(job);
        // Disposing the emitter cancels the launched job through this cancellable.
        bn.b_2.e(emitter, new bn.a_2(cancellable));
    }

    @Override
    public void accept(Object obj) throws Throwable {
        SessionManager sessionManager = (SessionManager) this.store;
        c_2 consumer = (c_2) this.callback;
        ShopResponse response = (ShopResponse) obj;
        // The session is updated only for successful responses and before the consumer runs; the
        // consumer receives every response.
        if (response.isSuccess()) {
            sessionManager.applyShopInstance((ShopInstance) response.getData());
        }
        consumer.accept(response);
    }
}
