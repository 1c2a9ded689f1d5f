// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (customtabs/CustomTabsConnection, app/customtabs/ServiceCustomTabsLauncher): the
// callback of a custom tabs session, which keeps how far the session's launch has come.
package callbacks

import androidx.browser.customtabs.CustomTabsCallback
import app.launch.LaunchState

class SessionCallback : CustomTabsCallback() {
    var state: LaunchState = LaunchState.PREPARED
}
