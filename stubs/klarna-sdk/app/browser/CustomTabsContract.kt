// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what opens a URL in custom tabs; the first commit's
// app/browser/CustomTabsController implements it. The navigation client calls its opening
// `openUrl` and the authentication browser's messenger `openCustomTab` (with `isSupported` for
// whether a tab is open); they are pointed at the controller's names.
package app.browser

import android.content.Context
import ixravex.AuthenticationBrowserController

internal interface CustomTabsContract {
    fun openInternalBrowser(
        context: Context,
        url: String,
        internal: Boolean,
        runtimeFeatures: Boolean,
        redirectCallback: AuthenticationBrowserController.RedirectCallback?,
    ): Boolean

    fun isCustomTabOpen(): Boolean
}
