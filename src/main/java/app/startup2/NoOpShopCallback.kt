package app.startup2

import an.c_2
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Shop response callback with nothing to do here
 */
class NoOpShopCallback: c_2 {
    override fun accept(t: Any?) {
        // The cast still throws ClassCastException for a value that is not a ShopResponse.
        val shopResponse = t as ShopResponse
    }
}
