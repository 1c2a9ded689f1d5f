/*
 * Handles the passkey recovery response and activity results returned to the browser fragment. A
 * successful response records a tracking tag, hides loading and reports a completed login. An
 * activity result either restarts checkout with a guest flag, reloads the page, or is otherwise
 * ignored.
 */
package app.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.prefs.CrashReporting
import app.prefs.TrackingHelper
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

class ResultHandler(
    val target: MasterFragment
) : ActivityResultCallback<ActivityResult>, Consumer<Any> {

    override fun accept(o: Any) {
        val fragment = target as PasskeyRecoveryFragment

        val shopResponse = o as ShopResponse<*>

        // Only a successful response hides progress and calls onLoginCompleted; on failure the
        // progress indicator stays shown.
        if (shopResponse.isSuccess) {
            TrackingHelper.trackContentTag("regstatus_confirmed")
            fragment.hideLoading()
            fragment.callback?.onLoginCompleted()
        }
    }
    override fun onActivityResult(o: ActivityResult) {
        val fragment = target as BrowserFragment
        val e = o

        val resultCode = e.resultCode
        val data = e.data

        // Result code 7 needs an intent; the extra defaults to false, so a missing flag gives
        // step=init&guest=false as the posted body.
        if (resultCode == 7 && data != null) {
            val guest = data.getBooleanExtra("displayGuestLogin", false)
            fragment.postContent = "step=init&guest=$guest"
            val url = fragment.getString(R.string.app_browserfragment_link_ckeckout)
            fragment.loadUrl(url, fragment.postContent)
            return
        }

        // Code 8 reloads without restarting checkout; any other code, and 7 without data, falls
        // through with no navigation.
        if (resultCode == 8) {
            fragment.reloadPage(false)
            return
        }

        CrashReporting.loggingEnabled
    }
}
