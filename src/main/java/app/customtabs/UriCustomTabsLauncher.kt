/*
 * Opens one fixed Uri in a Custom Tab directly and keeps its own launch state, which moves from
 * PREPARED to LAUNCHED once attach has started the tab.
 */
package app.customtabs

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.launch.LaunchState
import app.launch.LaunchType

class UriCustomTabsLauncher(private val uri: Uri) : ActivityHost {

    override val permissionRequests: CustomTabsIntent = CustomTabsIntent.Builder()
        .build()
        .apply {
            // The extra value is passed as given, and the intent data is set to the same Uri.
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
            intent.data = uri
        }

    override val navigationCallbacks: LaunchType
        get() = LaunchType.DIRECT_INTENT

    override val downloadCallbacks
        get() = state

    private var state: LaunchState = LaunchState.PREPARED

    override fun attach(activity: Activity) {
        permissionRequests.launchUrl(activity, uri)
        state = LaunchState.LAUNCHED
    }
}
