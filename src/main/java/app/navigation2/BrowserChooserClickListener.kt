/*
 * Opens the stored endpoint, with a forceThisShop=1 query parameter added, in an external browser
 * when the click fires. It tries a fixed list of browser packages in order and stops at the first
 * one that starts. Each package that is not installed is recorded to crash reporting before the
 * next one is tried.
 */
package app.navigation2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.prefs.CrashReporting
import app.ui2.BaseActivity

class BrowserChooserClickListener(val endpoint: Uri, private val host: BaseActivity, countryMismatchHandler: CountryMismatchHandler) : View.OnClickListener {
    public override fun onClick(v: View?) {
        val activity = host
        val endpoint = Uri.parse(endpoint.toString())
        val uri = endpoint
            .buildUpon()
            .appendQueryParameter("forceThisShop", "1")
            .build()

        val packageNames: List<String> = arrayListOf<String>(
            "com.android.chrome",
            "com.android.browser",
            "com.sec.android.app.sbrowser",
            "com.huawei.browser",
            "org.mozilla.firefox"
        )

        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // If none of the listed packages is installed, the loop ends without opening anything, and
        // one exception is logged for each package.
        for (packageName in packageNames) {
            intent.setPackage(packageName)
            try {
                activity.startActivity(intent)
                break
            } catch (e: ActivityNotFoundException) {
                CrashReporting.setKey("IntentHandling", "Failed to find browser to forward app link!")
                CrashReporting.logException(e)
            }
        }
    }
}
