package app.session

import app.common.BoundRunnable
import app.tasks.InteropHelper
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume

/**
 * Resumes the wrapped continuation on credential callbacks and, when a token refresh
 * fails, schedules the next refresh with a growing delay.
 */
class RefreshResultListener(private val continuation: Runnable) : OnFailureListener, w0.o_2 {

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

    @Suppress("UNCHECKED_CAST")
    override fun a(`object`: Any) {
        val error = `object` as x0.n_2
        (continuation as to.m_2<x0.n_2>).let {
            if (it.w())
                it.resumeWith(Result.failure(error))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(`object`: Any) {
        val result = `object` as w0.x_2
        (continuation as to.m_2<w0.x_2>).let {
            if (it.w())
                it.resume(result)
        }
    }
}
