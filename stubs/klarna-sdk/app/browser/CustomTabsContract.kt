// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what opens a URL in custom tabs.
package app.browser

import android.content.Context

interface CustomTabsContract {
    fun openUrl(context: Context, url: String, sandboxed: Boolean, external: Boolean, toolbarColor: Int?): Boolean

    /** Whether a custom tab (an authentication) is open now. */
    val isSupported: Boolean

    fun openCustomTab(
        activity: android.app.Activity,
        url: String,
        ephemeralSession: Boolean,
        customTabBottomSheetEnabled: Boolean,
        callback: CustomTabsCallback,
    ): Boolean
}
