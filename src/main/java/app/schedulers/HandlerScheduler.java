/*
 * Runs RxJava work on an Android Handler by posting each task as a Message whose callback is a
 * ScheduledRunnable. That runnable forwards any Throwable from the task to RxJavaPlugins.onError,
 * and on dispose it removes its own pending posting. scheduleDirect posts straight to the handler.
 * HandlerWorker tags each message with itself, so one dispose clears all of that worker's pending
 * work, and it checks its disposed flag both before and after posting. Messages are marked
 * asynchronous, since the public constructor always sets async to true.
 */
package app.schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

/** Scheduler that posts work to a {@link Handler}. */
public final class HandlerScheduler extends Scheduler {

  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler) {
    this.handler = handler;
    this.async = true;
  }

  @Override
  public final Scheduler.Worker createWorker() {
    return new HandlerWorker(this.handler, async);
  }

  @SuppressLint({"NewApi"})
  @Override
  public final Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (unit == null) {
      throw new NullPointerException("unit == null");
    } else {
      Handler targetHandler = this.handler;
      ScheduledRunnable scheduled = new ScheduledRunnable(targetHandler, run);
      // Passing the runnable as the message callback makes the Handler run it directly instead of
      // handleMessage, and lets removeCallbacks find it later.
      Message message = Message.obtain(targetHandler, scheduled);
      if (async) {
        // Asynchronous messages are not subject to Looper sync barriers.
        message.setAsynchronous(true);
      }
      // Enqueue the message after the given delay has passed.
      targetHandler.sendMessageDelayed(message, unit.toMillis(delay));
      return scheduled;
    }
  }

  public static final class ScheduledRunnable implements Runnable, Disposable {

    public final Handler handler;
    public final Runnable task;

    public ScheduledRunnable(Handler handler, Runnable task) {
      this.handler = handler;
      this.task = task;
    }

    /** Set by dispose(); read only by isDisposed(). */
    public volatile boolean disposed;

    @Override
    public final void dispose() {
      // Only a still-queued posting is removed; a run already in progress finishes.
      this.handler.removeCallbacks((Runnable)this);
      this.disposed = true;
    }

    @Override
    public final boolean isDisposed() {
      return disposed;
    }

    @Override
    public final void run() {
      try {
        this.task.run();
      } catch (Throwable error) {
        // Catching here keeps a task's error from escaping into the Looper's message dispatch.
        RxJavaPlugins.onError(error);
      }

    }
  }

  public static final class HandlerWorker extends Scheduler.Worker {
    public final Handler handler;
    public final boolean async;
    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint({"NewApi"})
    @Override
    public final Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      Disposable cancelHandler = EmptyDisposable.INSTANCE;
      if (unit == null)
      {
        throw new NullPointerException("unit == null");
      } else if (this.disposed) {
        // An already disposed worker posts nothing and returns the shared empty disposable.
        return cancelHandler;
      }

      Handler targetHandler = this.handler;
        ScheduledRunnable scheduled = new ScheduledRunnable(targetHandler, run);
        Message message = Message.obtain(targetHandler, scheduled);
        // Tag the message with this worker so dispose() can remove it.
        message.obj = this;
        if (this.async) {
        message.setAsynchronous(true);
        }
      // unit.toMillis converts the delay, e.g. 2 SECONDS becomes 2000 ms and 500 MICROSECONDS
      // truncates to 0.
      this.handler.sendMessageDelayed(message, unit.toMillis(delay));
      if (this.disposed) {
        this.handler.removeCallbacks((Runnable)scheduled);
        // Disposed while scheduling.
        return cancelHandler;
      } else {
        return (Disposable)scheduled;
      }
    }

    @Override
    public final void dispose() {
      // The flag is set before the messages are removed. A schedule call that posts after the
      // removal therefore sees it at its second check and withdraws its own message.
      this.disposed = true;
      this.handler.removeCallbacksAndMessages((Object) this);
    }

    @Override
    public final boolean isDisposed() {
      return disposed;
    }

  }
}
