/*
 * Three-argument callback that acts only on its captured lock and state: it stores the state's
 * value through the lock's shared updater, then unlocks with that same value.
 */
package lock.invoker;

import async.Continuation;

import io.Function3;

import lang.Unit;

public final class ReleaseLambda implements Function3 {

    public final Lock owner;
    public final Lock.State state;

    public ReleaseLambda(Lock owner, Lock.State state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        Throwable throwable = (Throwable)cause;
        Unit unit = (Unit)value;
        Continuation continuation = (Continuation)context;
        // Read at invocation time, so a later change to state.value is what gets stored and passed
        // to unlock.
        Lock.STATE_UPDATER.set(this.owner, this.state.value);
        this.owner.unlock(this.state.value);
        return Unit.INSTANCE;
    }
}
