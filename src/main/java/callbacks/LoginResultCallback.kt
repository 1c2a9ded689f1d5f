package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.prefs.CrashReporting

/** Receives the result of the error screen opened by the login screen on a connection loss; the login stays where it was, so the result is only logged. */
class LoginResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        CrashReporting.log("Error screen closed over login with result ${result.resultCode}")
    }
}
