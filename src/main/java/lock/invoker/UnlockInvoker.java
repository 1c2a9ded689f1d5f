/*
 * Three-argument callback that unlocks the captured mutex with the owner token fixed at
 * construction; LockFunction3 creates one per invocation.
 */
package lock.invoker;

import kotlinx.coroutines.sync.MutexImpl;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class UnlockInvoker implements Function3 {

    public final MutexImpl owner;

    public final Object token;

    public UnlockInvoker(MutexImpl owner, Object token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        // The casts only check types: a null cause or continuation passes, a wrongly typed one
        // throws before unlocking.
        Throwable throwable = (Throwable)cause;
        Continuation continuation = (Continuation)context;
        this.owner.unlock(this.token);
        return Unit.INSTANCE;
    }
}
