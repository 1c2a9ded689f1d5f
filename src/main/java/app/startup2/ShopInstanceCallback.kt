/*
 * A successful response starts three requests in order, and only the app data request gets an
 * error callback that reaches the activity's startup error handler. That request's result is
 * handled through activity.appDataRequest. A failed response requests nothing further, so startup
 * stops at the error dialog.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import app.auth.callbacks.CompositeHandler
import app.prefs.AppDataRequest
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import dialog.DialogHelper

/**
 * Shop instance fetched: the navigation is loaded, a logged in user is logged in silently
 * and the app data is loaded.
 */
class ShopInstanceCallback(private val activity: StartUpActivity): Consumer<Any>{
    override fun accept(t: Any) {
        val result = t as ShopResponse<*>

        if (result.isSuccess) {
            val shopInstance = result.data as ShopInstance
            // The instance's locale is the identifier passed to the app data request.
            val id = shopInstance.locale
            SessionManager.getInstance().fetchNavigation(activity, true, null)

            if (DataStorePreferences.isLoggedIn()) {
                // Both callbacks do nothing with their input, so the silent login's outcome does
                // not affect startup.
                CompositeHandler(SessionManager.getInstance(), activity).silentLogin(NoOpShopCallback(), NoOpErrorCallback())
            }

            AppDataRequest(SessionManager.getInstance(), id, activity)
                    .loadAppData(activity.appDataRequest, InstanceErrorCallback(activity))
       } else {
            CrashReporting.log("Failed instance by locale / url call!!")
            DialogHelper.showErrorDialog(activity, DataStorePreferences, "Oops, something went wrong...")
        }

    }

}
