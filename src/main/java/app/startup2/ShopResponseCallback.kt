/*
 * Casts the value to ShopResponse, which fails for other types, then calls onStateChanged(true)
 * regardless of whether the response succeeded.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class ShopResponseCallback(private val activity: StartUpActivity): Consumer<Any> {
    override fun accept(t: Any) {
        val res = t as ShopResponse<*>
        activity.onStateChanged(true)
    }
}
