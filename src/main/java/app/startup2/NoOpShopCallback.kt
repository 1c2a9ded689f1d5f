package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Shop response callback with nothing to do here
 */
class NoOpShopCallback: Consumer<Any> {
    override fun accept(t: Any) {
        // The cast still throws ClassCastException for a value that is not a ShopResponse.
        val shopResponse = t as ShopResponse<*>
    }
}
