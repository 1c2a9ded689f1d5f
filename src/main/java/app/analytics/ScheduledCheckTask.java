/*
 * Runnable that delegates to the static ScheduledWork.perform on every run.
 */
package app.analytics;

public final class ScheduledCheckTask implements Runnable {
    @Override
    public final void run() {
        ScheduledWork.INSTANCE.getClass();
        ScheduledWork.perform();
    }
}
