package consumers

import app.prefs.saveUserDataBlocking
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasicUserDataResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.runBlocking

/**
 * Success end of an API call: hands each response on to the caller's callback, if any. kind
 * numbers the call site; 2, the basic user data, first keeps the user and the member card
 * (customer number, names, club membership and its end) for the account and card screens.
 */
class ResponseConsumer(private val callback: Consumer<in ShopResponse<*>>?, private val kind: Int) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        val userData = response.data as? BasicUserDataResponse
        val customer = userData?.customer
        val club = userData?.attributes?.backstageClub
        if (kind == 2 && response.isSuccess && customer != null && club?.endDate != null) {
            runBlocking { saveUserDataBlocking(customer, club.isActive, club.endDate) }
        }
        callback?.accept(response)
    }
}
