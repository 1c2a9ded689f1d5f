// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): a custom tab's launcher, as the launchers of app/customtabs
// implement it; the redirect launcher activity attaches it to launch the tab. The member names are
// the ones the launchers override: the tab's intent, how it is launched and the launch's state.
package app.customtabs

import android.app.Activity
import androidx.browser.customtabs.CustomTabsIntent
import app.launch.LaunchState
import app.launch.LaunchType

interface ActivityHost {
    val permissionRequests: CustomTabsIntent
    val navigationCallbacks: LaunchType
    val downloadCallbacks: LaunchState

    fun attach(activity: Activity)
}
