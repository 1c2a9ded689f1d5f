/*
 * Holds two untyped values that each method reads its own way. a() treats them as a parent context
 * and a block, starts a coroutine tied to the emitter, and registers its cancellation there first.
 * reportActivation() treats them as settings and a string. When the settings flag i and the q_2
 * gate both hold, it schedules one background task with that string. Failures in
 * reportActivation() are caught and passed to y9.a_2.a rather than thrown.
 */
package shop.flow;

import com.facebook.q_2;

import java.io.Serializable;

import app.prefs.ClearUserDataRxCompatible;

import shop.flow.a_2;
import shop.flow.h;

import t9.n_2;

import to.c0_2;
import to.k0_2;
import to.z0_2;

import ym.o_2;

public final class ShopEventReporter implements o_2 {
    public final Object context;
    public final Serializable payload;

    public ShopEventReporter(Object context, Serializable payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void a(hn.b_2.a_2 emitter) {
        xn.i_2 parentContext = (xn.i_2) this.context;
        ClearUserDataRxCompatible block = (ClearUserDataRxCompatible) this.payload;
        xn.i_2 newContext = c0_2.a(xn.j_2.a, parentContext, true);
        bp.c_2 dispatcher = z0_2.a;
        // The dispatcher z0_2.a is added only when the new context is not that dispatcher and has
        // no element under xn.g_2.a_2.a, so an interceptor already present is kept.
        xn.i_2 coroutineContext = newContext != dispatcher && newContext.get(xn.g_2.a_2.a) == null ? newContext.plus(dispatcher) : newContext;
        to.a_2<tn.c0_2> coroutine = new h<>(coroutineContext, emitter);
        a_2 cancellable = new a_2(coroutine);
        bn.b_2.e(emitter, new bn.a_2(cancellable));
        coroutine.p0(k0_2.DEFAULT, coroutine, block);
    }

    public void reportActivation() {
        n_2 settings = (n_2) context;
        String value = (String) payload;
        // Returns at once when y9.a_2.b reports e9.b_2; a null settings object counts as the flag
        // being off.
        if (y9.a_2.b(e9.b_2.class)) {
            return;
        }
        try {
            boolean enabled = false;
            boolean flagged = settings != null && settings.i;
            com.facebook.g_2 sdk = com.facebook.g_2.a;
            q_2 gate = q_2.a;
            if (!y9.a_2.b(q_2.class)) {
                try {
                    q_2.a.e();
                    enabled = q_2.g.a();
                } catch (Throwable th) {
                    // A failure in the gate check is reported and leaves enabled false, so no task
                    // is scheduled.
                    y9.a_2.a(q_2.class, th);
                }
            }
            if (flagged && enabled) {
                e9.b_2 reporter = e9.b_2.a;
                if (!y9.a_2.b(reporter)) {
                    try {
                        // Runs at most once per process.
                        if (!e9.b_2.h) {
                            e9.b_2.h = true;
                            // The task b9.i_2(value, 1) runs on the executor returned by g_2.c(),
                            // not on the calling thread.
                            com.facebook.g_2.c().execute(new b9.i_2(value, 1));
                        }
                    } catch (Throwable th) {
                        y9.a_2.a(reporter, th);
                    }
                }
            }
        } catch (Throwable th) {
            y9.a_2.a(e9.b_2.class, th);
        }
    }
}
