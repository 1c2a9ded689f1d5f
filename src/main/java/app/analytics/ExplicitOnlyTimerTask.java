/*
 * Timer callback that clears EventQueue's pending scheduled flush and then flushes with reason
 * TIMER, unless the flush behavior is EXPLICIT_ONLY; CrashGuard guards the whole run.
 */
package app.analytics;

import crashshield.CrashGuard;

public final class ExplicitOnlyTimerTask implements Runnable {
    @Override
    public final void run() {
        if (CrashGuard.isCrashing(EventQueue.class)) {
            return;
        }
        try {
            EventQueue.scheduledFlush = null;
            if (LogoutErrorCallback.EXPLICIT_ONLY != RequestCallback.Companion.getFlushBehavior()) {
                EventQueue.flush(FlushReason.TIMER);
            }
        } catch (Throwable e) {
            CrashGuard.handle(EventQueue.class, e);
        }
    }
}
