/*
 * Three-argument callback that releases one permit of the captured semaphore on each invocation,
 * whatever arguments it gets, and returns Unit.
 */
package lock.invoker;

import kotlinx.coroutines.sync.SemaphoreImpl;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class ReleaseWithoutStateInvoker implements Function3 {

    public final SemaphoreImpl lock;

    public ReleaseWithoutStateInvoker(SemaphoreImpl lock) {
        this.lock = lock;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        // A wrongly typed argument throws ClassCastException here, before any release; null passes
        // the casts.
        Throwable throwable = (Throwable)cause;
        Unit unit = (Unit)value;
        Continuation continuation = (Continuation)context;
        // One permit per call: invoking twice releases twice.
        this.lock.release();
        return Unit.INSTANCE;
    }
}
