/*
 * Each getAppData response leaves a breadcrumb and is then turned into a ShopResponse by the
 * convert extension; the mapper holds no state.
 */
package app.api

import app.prefs.CrashReporting
import converter.convert
import retrofit2.Response
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Unwraps the answer of the app data call (getAppData).
 */
object AppDataMapper : Function<Response<*>, ShopResponse<*>> {

    override fun apply(response: Response<*>): ShopResponse<*> {
        // The breadcrumb is written before convert is called, so it is recorded whatever convert
        // then does.
        CrashReporting.log("Processing getAppData call")
        return response.convert()
    }
}
