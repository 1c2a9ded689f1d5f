/*
 * Handles a click by type code. Code 0 hides the settings progress and runs ShopUpdateTask with
 * the current language, scoped to the fragment's view lifecycle. Any other value moves a
 * WebViewHost's web view back one page, but only when it has history.
 */
package app.ui

import android.view.View
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.web.WebViewHost
import app.shop.ShopUpdateTask
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import java.util.Locale

class SettingsClickListener3(val target: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val sF = target as SettingsFragment
                sF.setProgressVisible(false)
                // Locale.toString gives forms like "de_DE". A stored locale is used instead, if
                // any, before the Norwegian check below.
                val langCode = Locale.getDefault().toString()
                // The device locale is the fallback, for example "de_DE", which passes unchanged;
                // a stored "nb_NO" or "nn_NO" becomes "no_NO" below.
                val targetLangCode = DataStorePreferences.readLocaleOrDefault(langCode)
                val api = SessionManager.getInstance()
                // viewLifecycleOwner throws when the fragment has no view, so this branch needs
                // the view to exist.
                val host = sF.viewLifecycleOwner
                // Norwegian variants are sent as "no_NO"
                val requestLangCode =
                    if (targetLangCode == "nb_NO" || targetLangCode == "nn_NO") "no_NO" else targetLangCode
                // The clicked view must be non-null and goes with the fragment to
                // CallbackDispatcher kind 0; NavigationItemHandler is the second handler.
                ShopUpdateTask(api, requestLangCode, host).execute(
                    CallbackDispatcher(0, sF, view!!),
                    NavigationItemHandler(sF)
                )
            }

            else -> {
                val bF = target as WebViewHost
                if (bF.getWebView().canGoBack()) bF.getWebView().goBack()
            }
        }
    }
}
