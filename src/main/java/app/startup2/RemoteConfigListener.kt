/*
 * Records the outcome of a Remote Config fetch as a crash-reporting key: on success, whether
 * values changed; on failure, whether the task was cancelled.
 */
package app.startup2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.prefs.CrashReporting

class RemoteConfigListener (): OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.result as Boolean
            CrashReporting.setKey("StartUp", "Remote Config params updated: " + updated)
        } else {
            CrashReporting.setKey("StartUp", "Remote Config Fetch failed: isCanceled: " + task.isCanceled)
        }
    }
}
