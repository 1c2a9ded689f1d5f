/*
 * Handles a click in the instance selector dialog by reloading app data from the stored API URL
 * and locale, then refreshing the dialog content.
 */
package app.storefront

import android.view.View
import app.prefs.AppDataRequest
import app.prefs.BaseUrlHelper
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.startup2.DialogFinishedErrorCallback
import app.startup2.ShopResponseCallback

class LanguageClickListener(val fragment: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View) {

        // The helper object is discarded, so only its construction matters here; a missing stored
        // URL is passed as an empty string.
        BaseUrlHelper(DataStorePreferences.readApiUrl().orEmpty())
        val locale = DataStorePreferences.readLocaleOrDefault("de_DE")
        val activity = fragment.startUpActivity!!
        if (BaseUrlHelper.isProduction) {
            AppDataRequest(SessionManager.getInstance(), locale ?: "de_DE", activity).loadAppData(ShopResponseCallback(activity), DialogFinishedErrorCallback(activity))
        }
        fragment.refreshContent(noShowDialog = false, updateIfLoaded = false)
    }
}
