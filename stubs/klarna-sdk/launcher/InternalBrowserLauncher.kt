// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): opens a page for the internal browser: starts the SDK's
// internal browser activity (com.klarna.mobile.sdk.activity.InternalBrowserActivity, a stand-in)
// from the given activity with the URL and the hide-on URLs.
package launcher

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.klarna.mobile.sdk.activity.InternalBrowserActivity

object InternalBrowserLauncher {
    @JvmStatic
    fun open(activity: Activity, container: Any?, url: String, hideOnUrls: String?, sandboxed: Boolean) {
        activity.startActivity(
            Intent(activity, InternalBrowserActivity::class.java)
                .setData(Uri.parse(url))
                .putExtra(InternalBrowserActivity.EXTRA_HIDE_ON_URLS, hideOnUrls)
        )
    }
}
