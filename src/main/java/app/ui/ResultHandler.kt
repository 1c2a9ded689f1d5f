package app.ui

import app.functions.Hook
import app.prefs.DebugFlags
import app.prefs.TrackingHelper
import app.results.ResponseCallback
import app.results.ResponseEvent
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Serves two callback roles on one target; each entry point casts target to the fragment type it
 * needs, so a mismatched target throws ClassCastException.
 */
class ResultHandler(
    val target: BaseMasterFragment
) : ResponseCallback, Hook {

    override fun accept(o: Any) {
        val fragment = target as PasskeyRecoveryFragment

        val shopResponse = o as ShopResponse

        // Only a successful response hides progress and calls onStart; on failure the progress
        // indicator stays shown.
        if (shopResponse.isSuccess) {
            TrackingHelper.trackContentTag("regstatus_confirmed")
            fragment.hideProgress()
            fragment.callback?.onStart()
        }
    }
    override fun onResult(o: Any?) {
        val fragment = target as BrowserFragment
        val e = o as ResponseEvent

        val resultCode = e.resultCode
        val data = e.data

        // Code 7 without intent data, and any code other than 7 or 8, does nothing.
        if (resultCode == 7 && data != null) {
            val guest = data.getBooleanExtra("displayGuestLogin", false)
            fragment.postContent = "step=init&guest=$guest"
            val url = fragment.getString(R.string.app_browserfragment_link_ckeckout)
            fragment.loadUrl(url, fragment.postContent)
            return
        }

        if (resultCode == 8) {
            fragment.reloadPage(false)
            return
        }

        DebugFlags.loggingEnabled
    }
}
