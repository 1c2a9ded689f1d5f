/*
 * Turns the registerUser call's Retrofit response into a ShopResponse via convert, after logging a
 * crash-report breadcrumb that names the call.
 */
package app.api

import app.prefs.CrashReporting
import converter.convert
import retrofit2.Response
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Function

object RegisterUserMapper : Function<Response<*>, ShopResponse<*>> {

    override fun apply(registerResponse: Response<*>): ShopResponse<*> {
        CrashReporting.log("Processing registerUser call")
        return registerResponse.convert()
    }
}
