// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): opens a page for the internal browser.
// The SDK's internal browser activity is not held, so the page is handed to the system as a
// view intent from the given activity.
package launcher

import android.app.Activity
import android.content.Intent
import android.net.Uri

object InternalBrowserLauncher {
    @JvmStatic
    fun open(activity: Activity, container: Any?, url: String, hideOnUrls: String?, sandboxed: Boolean) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
