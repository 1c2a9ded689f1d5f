/*
 * One Runnable serves two deferred calls, chosen by the kind fixed at construction. Kind 0 runs
 * WorkForegroundRunnable.a with a SettableFuture, and every other kind runs
 * ConstraintTrackingWorker.c.
 */
package androidx.work.impl.utils;

import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import pe.b_2;

public final class e_2 implements Runnable {
    public final int a;
    public final b_2 c;
    public final Object b;

    public e_2(Object target, b_2 future, int kind) {
        this.a = kind;
        this.b = target;
        this.c = future;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object target = this.b;
        Object future = this.c;
        // The casts follow kind, so a target of the wrong class for its kind fails with
        // ClassCastException only when run() executes.
        switch (kind) {
            case 0:
                WorkForegroundRunnable.a((WorkForegroundRunnable) target, (SettableFuture) future);
                return;
            default:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) target, (b_2) future);
                return;
        }
    }
}
