/*
 * Reports a failed shop instance lookup by locale to the activity's startup error handler, casting
 * the received value to Throwable first.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class ShopInstanceErrorCallback(
        private val activity: StartUpActivity): Consumer<Any> {
    override fun accept(t: Any) {
        activity.handleStartupError("Failed to get shop instance data by locale...",
                t as Throwable)
    }

}
