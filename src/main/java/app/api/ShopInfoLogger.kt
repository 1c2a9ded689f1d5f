package app.api

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Records whether a shop API answer reported success, as a breadcrumb; the answer is not changed.
 */
object ShopInfoLogger : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        CrashReporting.log("Shop response, success: " + response.isSuccess)
    }
}
