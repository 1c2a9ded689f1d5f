package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import base.EMPActivity
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import shop.flow.ShopResponseRunnable
import utils.AppLog
import app.prefs.DataStorePreferences
import navigation.NavigationUtils
import app.prefs.SessionManager

/**
 * Three callbacks share this class, chosen by kind. target and extra must be the types each branch
 * casts them to, or accept throws ClassCastException.
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : an.c_2<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val fragment = target as SettingsFragment
                val view = extra as View
                val response = t as ShopResponse
                fragment.hideLoading()
                if (response.isSuccess) {
                    val context = view.context
                    // Missing data still opens the cookie settings screen, just without the
                    // cookieSettingsData extra.
                    val data = response.data as PrivacyInformation?
                    val intent = Intent(context, CookieSettingsActivity::class.java)
                    if (data != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("cookieSettingsData", data)
                        intent.putExtras(bundle)
                    }
                    fragment.startActivity(intent)
                } else {
                    AppLog.log("Failed to load privacy information from Settings!")
                }
            }
            1 -> {
                val sessionManager = target as SessionManager
                val callback = extra as an.c_2<ShopResponse>
                val response = t as ShopResponse
                // ShopResponseRunnable carries both the caller's callback and this response into
                // the refresh.
                sessionManager.refresh(true, ShopResponseRunnable(callback, response))
            }
            else -> {
                val activity = target as EMPActivity
                val uri = extra as Uri
                val response = t as ShopResponse
                // A finishing activity gets no UI changes, and the pending URL is not stored.
                if (!activity.isFinishing) {
                    activity.hideLoading()
                    if (response.isSuccess) {
                        // Stored before the restart. An unsuccessful response only hides the
                        // loading view.
                        DataStorePreferences.putString(DataStorePreferences.pendingShopUrl, uri.toString())
                        NavigationUtils.restart(activity)
                    }
                }
            }
        }
    }
}
