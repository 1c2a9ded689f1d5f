package lock.invoker;

import async.Continuation;

import io.Function3;

import lang.Unit;

public final class ReleaseWithoutStateInvoker implements Function3 {

    public final ReleasableLock lock;

    public ReleaseWithoutStateInvoker(ReleasableLock lock) {
        this.lock = lock;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        Throwable throwable = (Throwable)cause;
        Unit unit = (Unit)value;
        Continuation continuation = (Continuation)context;
        // Releases whatever the cause; a wrong-typed argument throws ClassCastException before
        // release.
        this.lock.release();
        return Unit.INSTANCE;
    }
}
