// The parts of SdkCallbacks.kt that R8 merged in from other libraries (the Facebook SDK's feature callbacks
// over its private event-tracker and flusher state, Firebase transport's context query, a Crashlytics
// settings listener, ML Kit's internal zzdn): their members are private or their types are not served, so
// this file is left out of the build (README). The app's favourites result consumer stays in SdkCallbacks.kt.
package app.analytics

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import callbacks.ValueCallback2
import com.facebook.g_2
import com.facebook.q_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn
import com.google.android.gms.tasks.OnFailureListener
import platform.FeatureRegistry
import safety.CrashGuard
import scheduling.FlushWorker
import scheduling.ScheduledFlusher
import sessions.EventCodec
import sessions.SessionEvent
import sessions.SessionEventLogger
import storage.CursorUtils
import tracking.EventTracker
import java.util.concurrent.TimeUnit

/**
 * mode picks the behaviour. In setEnabled, 0 schedules the event tracker's work and any other
 * value starts periodic flushing. In apply, 2 encodes a session event and any other value lists
 * transport contexts.
 */
class SdkCallbacksMerged(val mode : Int) : FeatureRegistry.FeatureCallback, ValueCallback2,
    CursorUtils.CursorCallback,
    OnFailureListener {

    /**
     * An instance made from a logger always has mode 2, so its apply encodes session events.
     */
    constructor(logger: SessionEventLogger) : this(2)

    override fun setEnabled(enabled: Boolean) {
        when(mode){
            0-> if (enabled) {
                if (!CrashGuard.isCrashing(EventTracker::class.java)) {
                    try {
                        try {
                            // SdkRunnable(1) runs on the executor that g_2.c() returns. Exceptions
                            // from execute are dropped, and other throwables go to the crash
                            // guard.
                            g_2.c().execute(SdkRunnable(1))
                        } catch (e: Exception) {
                            // Failures while scheduling are ignored.
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(EventTracker::class.java, e)
                    }
                }
            }
            else->{
                if (enabled) {
                    // The class lock together with the atomic flag makes sure the flushing starts
                    // at most once, even when callbacks arrive at the same time.
                    synchronized(ScheduledFlusher::class.java) {
                        if (!CrashGuard.isCrashing(ScheduledFlusher::class.java)) {
                            try {
                                // Only the first call starts the flushing.
                                if (!ScheduledFlusher.enabled.getAndSet(true)) {
                                    // Initialization depends on q_2.c(), but the periodic task is
                                    // scheduled either way.
                                    if (q_2.c()) {
                                        ScheduledFlusher.initialize()
                                    }
                                    if (!CrashGuard.isCrashing(FlushWorker::class.java)) {
                                        try {
                                            // The first run starts at once, and each later run
                                            // starts 500 ms after the one before it ends; because
                                            // the delay is fixed, not the rate, a slow flush never
                                            // overlaps the next.
                                            FlushWorker.executor.scheduleWithFixedDelay(
                                                FlushWorker.flushTask,
                                                0L,
                                                500L,
                                                TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            CrashGuard.handleThrowable(FlushWorker::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // The flag was already set before a failure here, so later enable
                                // calls do not try to start the flushing again.
                                CrashGuard.handleThrowable(ScheduledFlusher::class.java, e)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun apply(data: Any?): Any {
        return when(mode){
            2->{
                // The shared encoder turns the session event into text, and the text is returned
                // as UTF-8 bytes.
                val payload = EventCodec.encoder.encode(data as SessionEvent)
                payload.toByteArray(Charsets.UTF_8)
            }
            else->{
                // The query lists each transport context that has at least one event. DISTINCT
                // collapses a context with many events to one row, and CursorRowMapper maps each
                // row.
                CursorUtils.withCursor(
                    (data as SQLiteDatabase).rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        arrayOf<String>()
                    ),
                    CursorRowMapper()
                ) as List<*>
            }
        }

    }

    override fun onFailure(e: Exception) {
        // The failure is only logged and is not rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

    companion object {

        @JvmStatic
        fun computeSize(value: Int, extra: Int, offset: Int): Int {
            return zzdn.zzA(value) + extra + offset
        }
    }


}
