package app.ui

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment

class ReauthCoroutine(
    val fragment: BrowserFragment
) {

    /**
     * The access token is not included in the log message.
     */
    fun invokeSuspend() {
        CrashReporting.log(
            "Re-auth from webview to another without creating new browser instance!"
        )
        fragment.hideProgress()
    }

}
