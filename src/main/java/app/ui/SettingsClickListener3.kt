package app.ui

import android.view.View
import app.settings.LanguageRequest
import app.util.ApiConnector
import app.util.Prefs
import app.web.WebViewHost
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import java.util.Locale

/**
 * A type of 0 sends the device language from SettingsFragment. Any other value takes a WebViewHost
 * back one page.
 */
class SettingsClickListener3(val target: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val sF = target as SettingsFragment
                sF.showLoading(false)
                // Locale.toString gives forms like "de_DE". The value is normalized before the
                // Norwegian check below.
                val langCode = Locale.getDefault().toString()
                val targetLangCode = Prefs.normalizeLocale(langCode)
                val api = ApiConnector.getInstance()
                val host = sF.i0()
                // Norwegian variants are sent as "no_NO"
                val requestLangCode =
                    if (targetLangCode == "nb_no" || targetLangCode == "nn_nO") "no_NO" else targetLangCode
                LanguageRequest(api, requestLangCode, host).execute(
                    LanguageChangeCallback(0, sF, view),
                    LanguageErrorCallback(sF)
                )
            }

            else -> {
                val bF = target as WebViewHost
                // With no history the tap does nothing.
                if (bF.getWebView().canGoBack()) bF.getWebView().goBack()
            }
        }
    }
}
