/*
 * One-argument callback that unlocks the captured lock with the value its captured state holds
 * when the callback runs.
 */
package lock.invoker;

import io.Transform;

import lang.Unit;

public final class UnlockFunction1 implements Transform {

    public final Lock owner;
    public final Lock.State token;

    public UnlockFunction1(Lock owner, Lock.State token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final Object invoke(Object cause) {
        Throwable throwable = (Throwable)cause;
        // Read now, not at construction, so a later change to token.value is used.
        Object util = this.token.value;
        this.owner.unlock(util);
        return Unit.INSTANCE;
    }
}
