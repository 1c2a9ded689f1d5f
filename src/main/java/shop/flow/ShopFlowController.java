package shop.flow;

import shop.flow.a_2;
import shop.flow.j_2;

import io.p_2;

import to.c0_2;
import to.k0_2;
import to.z0_2;

import ym.v_2;

public final class ShopFlowController implements v_2, sg.a_2.a_3 {
    public final Object context;
    public final Object other;

    public ShopFlowController(Object context, Object other) {
        this.context = context;
        this.other = other;
    }

    @Override
    public void a(in.a_2.a_3 emitter) {
        xn.i_2 parentContext = (xn.i_2) this.context;
        p_2 block = (p_2) this.other;
        xn.i_2 newContext = c0_2.a(xn.j_2.a, parentContext, true);
        bp.c_2 dispatcher = z0_2.a;
        xn.i_2 coroutineContext = newContext != dispatcher && newContext.get(xn.g_2.a_2.a) == null ? newContext.plus(dispatcher) : newContext;
        to.a_2 coroutine = new j_2<>(coroutineContext, emitter);
        a_2 cancellable = new a_2(coroutine);
        bn.b_2.e(emitter, new bn.a_2(cancellable));
        coroutine.p0(k0_2.DEFAULT, coroutine, block);
    }

    @Override
    public void d(sg.b_2 provider) {
        sg.a_2.a_3 first = (sg.a_2.a_3) this.context;
        sg.a_2.a_3 second = (sg.a_2.a_3) this.other;
        first.d(provider);
        second.d(provider);
    }
}
