package app.startup2

import an.c_2
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class ShopInstanceErrorCallback(
        private val activity: StartUpActivity): c_2 {
    override fun accept(t: Any?) {
        // The value must be a Throwable, or the cast throws before the error is handled.
        activity.handleStartupError("Failed to get shop instance data by locale...",
                t as Throwable)
    }

}
