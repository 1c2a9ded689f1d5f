/*
 * On navigation failure, sets a crash-report key first, then records the throwable.
 */
package app.api

import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer

object NavigationFailureLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        CrashReporting.setKey("AmpApi", "Failed to request api/navigation")
        CrashReporting.logException(e)
    }
}
