package app.analytics

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * The mode is fixed at construction and picks the branch in setEnabled and apply (both in
 * SdkCallbacksMerged.kt); accept does not read it.
 */
class SdkCallbacks(val mode : Int) : Consumer<Any> {

    override fun accept(data: Any) {
        val result = data as ShopResponse<*>
        // Successful responses are not logged.
        if (!result.isSuccess()) {
            CrashReporting.log("Failed to update Favorites + " + result.errorMessage.code)
        }

    }

}
