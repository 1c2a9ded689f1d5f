/*
 * Casts the received error to Throwable and reports it through the activity's startup error
 * handler with a fixed message.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class InstanceErrorCallback(private val activity: StartUpActivity): Consumer<Any> {
    override fun accept(t: Any) {
        val error = t as Throwable
        activity.handleStartupError("Failed to get instance by shop", error)
    }
}
