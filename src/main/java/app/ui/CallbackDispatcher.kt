/*
 * Routes a response from an Rx stream by kind. Kind 0 opens cookie settings for a
 * SettingsFragment, 1 logs the SessionManager out, and any other kind stores a deep link and
 * restarts the app. In every branch t must be a ShopResponse, and target and extra must be the
 * types that branch casts them to.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import shop.flow.ShopResponseRunnable
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.WebNavigationUtils
import app.prefs.SessionManager
import io.reactivex.rxjava3.functions.Consumer

class CallbackDispatcher(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val fragment = target as SettingsFragment
                val view = extra as View
                val response = t as ShopResponse<*>
                // Loading is hidden before the success check, so it also clears when the request
                // fails.
                fragment.hideLoading()
                if (response.isSuccess) {
                    val context = view.context
                    val data = response.data as PrivacyInformation?
                    val intent = Intent(context, CookieSettingsActivity::class.java)
                    // A null payload still opens CookieSettingsActivity, only without the
                    // cookieSettingsData extra.
                    if (data != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("cookieSettingsData", data)
                        intent.putExtras(bundle)
                    }
                    fragment.startActivity(intent)
                } else {
                    CrashReporting.log("Failed to load privacy information from Settings!")
                }
            }
            1 -> {
                val sessionManager = target as SessionManager
                @Suppress("UNCHECKED_CAST")
                val callback = extra as Consumer<ShopResponse<*>>
                val response = t as ShopResponse<*>
                // ShopResponseRunnable carries both the caller's callback and this response into
                // the logout.
                sessionManager.logout(true, ShopResponseRunnable(callback, response))
            }
            else -> {
                val activity = target as BaseActivity
                val uri = extra as Uri
                val response = t as ShopResponse<*>
                // A finishing activity skips both hiding the loading view and the restart.
                if (!activity.isFinishing) {
                    activity.hideLoading()
                    if (response.isSuccess) {
                        // The write is blocking, so it has finished before restartApp is called. A
                        // failed response only hides loading and stores nothing.
                        DataStorePreferences.writeValueBlocking(DataStorePreferences.shopSwitchDeepLinkUrl, uri.toString())
                        with(WebNavigationUtils) { activity.restartApp() }
                    }
                }
            }
        }
    }
}
