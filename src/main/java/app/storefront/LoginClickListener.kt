/*
 * Applies the instance chosen in the dialog: it stores the selected locale, API URL and debug
 * path, starts a new session and, in production, reloads app data before refreshing the dialog.
 */
package app.storefront

import android.view.View
import app.instance.InstanceState
import app.instance.buildUrl
import app.prefs.AppDataRequest
import app.prefs.BaseUrlHelper
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.startup2.DialogFinishedErrorCallback
import app.startup2.ShopResponseCallback

class LoginClickListener(val fragment: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View) {


        val state = fragment.viewModel.stateFlow.value

        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, state.country.locale)
        BaseUrlHelper(state.buildUrl())
        DataStorePreferences.writeValueBlocking(DataStorePreferences.apiUrl, state.buildUrl())
        // A null path is stored as an empty string.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.debugUrlPath, state.path.orEmpty())
        // The session is replaced before the request is built, so the AppDataRequest below
        // receives this fresh instance from getInstance.
        SessionManager.instance = SessionManager(0)
        val newLocale = state.country.locale
        val activity = fragment.startUpActivity!!
        if (BaseUrlHelper.isProduction) {
            AppDataRequest(SessionManager.getInstance(), newLocale, activity).loadAppData(ShopResponseCallback(activity), DialogFinishedErrorCallback(activity))
        }
        fragment.refreshContent(noShowDialog = false, updateIfLoaded = false)

    }
}
