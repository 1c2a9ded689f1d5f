/*
 * For the captured mutex, turns a select call's token into a callback that unlocks the mutex with
 * that token.
 */
package lock.invoker;

import kotlinx.coroutines.sync.MutexImpl;

import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.selects.SelectInstance;

public final class LockFunction3 implements Function3 {

    public final MutexImpl owner;

    public LockFunction3(MutexImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object select, Object token, Object context) {
        SelectInstance lockInfo = (SelectInstance)select;
        // Each call returns a new UnlockInvoker bound to this mutex and this token.
        return new UnlockInvoker(this.owner, token);
    }
}
