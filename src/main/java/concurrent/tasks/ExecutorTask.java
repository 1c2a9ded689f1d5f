package concurrent.tasks;

import java.util.concurrent.Callable;

import concurrent.handler.MainThreadHandler;

import tf.k_2$a;

/**
 * Runnable for two deferred tasks, selected by {@link #kind}: posting a runnable to a handler,
 * or running a callable and completing its future with the result or the exception.
 */
public final class ExecutorTask implements Runnable {

    /** {@code 0} = post {@link #second} through the executor {@link #first}; otherwise run the callable {@link #first}. */
    public final int kind;

    public final Object first;
    public final Object second;

    public ExecutorTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // In kind 0, first must be a HandlerExecutor and second a Runnable, or the casts
                // throw.
                HandlerExecutor executor = (HandlerExecutor) first;
                Runnable runnable = (Runnable) second;
                ((MainThreadHandler) executor.delegate.handler).post(runnable);
                return;
            }
            default: {
                // Run the task and complete the future with the outcome.
                Callable task = (Callable) first;
                v.a_2 future = ((k_2$a) second).this$0;
                // Only Exception is caught. An Error from the task propagates, and then neither j
                // nor k is called on the future.
                try {
                    future.j(task.call());
                } catch (Exception e) {
                    future.k(e);
                }
                return;
            }
        }
    }
}
