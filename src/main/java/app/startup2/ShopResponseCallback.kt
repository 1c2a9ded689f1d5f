package app.startup2

import an.c_2
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class ShopResponseCallback(private val activity: StartUpActivity): c_2 {
    override fun accept(t: Any?) {
        val res = t as ShopResponse
        // The response content is not read; every result reports the state as true.
        activity.onStateChanged(true)
    }
}
