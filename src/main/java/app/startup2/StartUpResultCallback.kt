/*
 * Reacts to results returned to the start screen. One result code finishes the activity, and
 * another tries to install a security provider through Google Play services.
 */
package app.startup2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.prefs.CrashReporting
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class StartUpResultCallback(private val activity: StartUpActivity): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(t: ActivityResult) {
        val event = t
        // Code 123 closes the start screen; code 500 calls ProviderInstaller.installIfNeeded. The connection is checked
        // again by onResume, which follows every result.
        if (event.resultCode == 123) {
            activity.finish();
        } else if (event.resultCode == 500) {
            // Both Play services exceptions are only recorded in crash reporting and not rethrown,
            // so the callback returns normally and startup goes on.
            try {
                ProviderInstaller.installIfNeeded(activity)
            } catch (playServicesRepairableException: GooglePlayServicesRepairableException) {
                // The same key text is set for the repairable and the unavailable case; only the
                // logged exception tells them apart.
                CrashReporting.setKey("StartUp", "Google play services not installed!")
                CrashReporting.logException(playServicesRepairableException)
            } catch (playServicesNotAvailableException: GooglePlayServicesNotAvailableException) {
                CrashReporting.setKey("StartUp", "Google play services not installed!")
                CrashReporting.logException(playServicesNotAvailableException)
            }
        }
    }
}
