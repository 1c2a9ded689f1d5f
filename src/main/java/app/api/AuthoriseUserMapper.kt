/*
 * RxJava mapping step for the authoriseUser call: it records a crash-report breadcrumb, then
 * converts the raw Retrofit response into a ShopResponse through convert.
 */
package app.api

import app.prefs.CrashReporting
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

object AuthoriseUserMapper : Function<Response<*>, ShopResponse<*>> {

    override fun apply(userAuthResponse: Response<*>): ShopResponse<*> {
        CrashReporting.log("Processing authoriseUser call")
        return userAuthResponse.convert()
    }
}
