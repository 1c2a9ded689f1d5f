// The part of RefreshResultListener.kt that R8 merged in from Firebase Auth's token refresher (its
// RunnableTask and BoundRunnable, in no file, and gf.h under an obfuscated name; Firebase Auth is not
// served): this file is left out of the build (README).
package app.session

import app.common.BoundRunnable
import app.tasks.InteropHelper
import com.google.android.gms.tasks.OnFailureListener

class RefreshResultListenerMerged(private val continuation: Runnable) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        // Only gf.h failures reschedule; any other exception is ignored, and no further refresh is
        // posted from here.
        if (exception is gf.h) {
            RunnableTask.logger.e("Failure to refresh token; scheduling refresh after failure")
            // Throws ClassCastException unless the continuation is a BoundRunnable whose target is
            // a RunnableTask.
            val concreteRunnable = (continuation as BoundRunnable).target as RunnableTask
            concreteRunnable.let {
                // Doubles the delay from 30 up to 960 seconds, keeps 960, and restarts at 30 otherwise
                it.delaySeconds = when (it.delaySeconds.toInt()) {
                    30, 60, 120, 240, 480 -> 2L * it.delaySeconds
                    960 -> 960L
                    else -> 30L
                }
                val now = System.currentTimeMillis()
                // Epoch milliseconds, e.g. a 60-second delay gives now + 60000.
                it.nextRefreshTime = now + it.delaySeconds * 1000
                RunnableTask.logger.e(InteropHelper.appendLong(it.nextRefreshTime, "Scheduling refresh for "))
                // Uses the same millisecond delay as nextRefreshTime so the logged time and the
                // posted task agree.
                it.handler.postDelayed(it.task, it.delaySeconds * 1000)
            }
        }
    }
}
