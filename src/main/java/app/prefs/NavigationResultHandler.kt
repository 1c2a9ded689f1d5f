package app.prefs

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

// One handler shared by several callbacks; the meaning of target depends on the method called.
// The members R8 merged in from Crashlytics and Facebook are in NavigationResultHandlerMerged.kt.
class NavigationResultHandler(val target: Any?) {

    fun handleNavigationResponse(result: Any?, e: Throwable?) {
        @Suppress("UNCHECKED_CAST")
        val accepted = target as Consumer<in Boolean>?
        val response = result as ShopResponse<*>?
        if (e != null) {
            CrashReporting.loggingEnabled
            accepted?.accept(false)
            return
        }

        // Success needs both the flag and a non-null payload.
        val isSuccess = response!!.isSuccess && response.data != null

        if (isSuccess) {
            val json = DataStorePreferences.gson.toJson(response.data as NavigationHolder)
            DataStorePreferences.writeValueBlocking(DataStorePreferences.navigationContent, json)
        } else {
            CrashReporting.setKey("AmpApi", "Failed to request api/navigation")
            CrashReporting.log(response.errorMessage.message)
        }

        // The hook is told the outcome only after storing or logging; on error it is told false.
        accepted?.accept(isSuccess)
    }
}
