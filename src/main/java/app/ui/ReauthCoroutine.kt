package app.ui

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment

class ReauthCoroutine(
    val fragment: BrowserFragment
) {

    /**
     * The access token is read from basketRepository only to build the log message.
     */
    fun invokeSuspend() {
        CrashReporting.log(
            "Re-auth from webview to another without creating new browser instance! re-auth: " +
                    fragment.basketRepository.preferences.readDeviceToken()
        )
        fragment.hideProgress()
    }

}
