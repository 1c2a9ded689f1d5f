package app.prefs

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Answer of the shop instance lookup: a successful instance is applied to the session (API URL,
 * locale, shop flags) before the callback receives the response.
 */
class ShopInstanceConsumer(
    private val sessionManager: SessionManager,
    private val callback: Consumer<in ShopResponse<*>>?
) : Consumer<ShopResponse<*>> {
    override fun accept(response: ShopResponse<*>) {
        if (response.isSuccess) {
            (response.data as? ShopInstance)?.let { sessionManager.applyShopInstance(it) }
        }
        callback?.accept(response)
    }
}
