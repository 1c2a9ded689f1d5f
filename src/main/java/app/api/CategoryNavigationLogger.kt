/*
 * RxJava consumer run on each category navigation result that only records a crash-report
 * breadcrumb; it neither reads nor changes the response.
 */
package app.api

import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

object CategoryNavigationLogger : Consumer<ShopResponse<NavigationHolder>> {

    override fun accept(it: ShopResponse<NavigationHolder>) {
        CrashReporting.log("Processing getCategoryNavigation call")
    }
}
