package app.startup2

import an.c_2
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class DialogFinishedErrorCallback(private val activity: StartUpActivity) : c_2 {
    override fun accept(t: Any?) {
        // The value must be a Throwable; anything else throws ClassCastException.
        activity.handleStartupError("Failure after on DialogFinished", t as Throwable)
    }
}
