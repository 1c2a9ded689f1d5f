package app.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.core.Scheduler;

/** Holds the scheduler that runs work on the Android main thread. */
public final class Schedulers {

  /**
   * Scheduler posting work to the main looper.
   */
  public static final Scheduler mainThread;

  /**
   * Returns the main thread scheduler.
   * @return {@link #mainThread}
   */
  public static Scheduler mainThreadScheduler()  {
    // The static initializer throws before this could be null, so a normal return is always
    // non-null.
    final Scheduler scheduler = Schedulers.mainThread;
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    return scheduler;
  }

  /**
   * Creates the main thread scheduler on first use through {@link MainSchedulerHolder#handlerScheduler}.
   */
  public static final class MainSchedulerHolder {
    /**
     * Set when MainSchedulerHolder is first accessed, which the Schedulers static block does.
     */
    public static final HandlerScheduler handlerScheduler;

    static {
      final Looper mainLooper = Looper.getMainLooper();
      final Scheduler current = Schedulers.mainThread;
      // Bound to the main looper, so scheduled work runs on the main thread whichever thread
      // schedules it.
      handlerScheduler = new HandlerScheduler(new Handler(mainLooper));
    }
  }

  static {
    Scheduler initThread = null;
    try {
      initThread = MainSchedulerHolder.handlerScheduler;
      if (initThread == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable ex) {
      // Any failure aborts Schedulers class initialization, and later uses of the class fail with
      // NoClassDefFoundError.
      throw Exceptions.propagate(ex);
    }
    mainThread = initThread;
  }
}
