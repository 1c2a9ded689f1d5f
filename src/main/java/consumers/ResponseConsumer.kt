package consumers

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Success end of an API call: hands each response on to the caller's callback, if any. kind
 * numbers the call site.
 */
class ResponseConsumer(private val callback: Consumer<in ShopResponse<*>>?, private val kind: Int) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        callback?.accept(response)
    }
}
