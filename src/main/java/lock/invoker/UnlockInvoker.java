package lock.invoker;

import async.Continuation;

import io.Function3;

import lang.Unit;

public final class UnlockInvoker implements Function3 {

    public final Lock owner;

    public final Object token;

    public UnlockInvoker(Lock owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        Throwable throwable = (Throwable)cause;
        Continuation continuation = (Continuation)context;
        // The casts above throw on a wrong-typed argument before unlocking; otherwise unlock runs
        // regardless of cause.
        this.owner.unlock(this.token);
        return Unit.INSTANCE;
    }
}
