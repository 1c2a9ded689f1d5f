/*
 * Casts the received value to Throwable and hands it to the activity's startup error handler with
 * a fixed message.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class DialogFinishedErrorCallback(private val activity: StartUpActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        activity.handleStartupError("Failure after on DialogFinished", t as Throwable)
    }
}
