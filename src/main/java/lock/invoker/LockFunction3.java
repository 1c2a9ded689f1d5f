package lock.invoker;

import io.Function3;

import lock.select.LockInfo;

public final class LockFunction3 implements Function3 {

    public final Lock owner;

    public LockFunction3(Lock owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object select, Object token, Object context) {
        LockInfo lockInfo = (LockInfo)select;
        // Each call builds a new unlock callback bound to this lock and the given token.
        return new UnlockInvoker(this.owner, token);
    }
}
