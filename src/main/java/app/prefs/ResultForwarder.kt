package app.prefs

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Success end of an API call that hands the response on to the caller's callback unchanged.
 */
class ResultForwarder(private val callback: Consumer<in ShopResponse<*>>) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        callback.accept(response)
    }
}
