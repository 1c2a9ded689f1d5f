package app.tasks

import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer

/**
 * Error end of a request whose failure the user is not told about: the error is only recorded,
 * under the number of the call site (kind).
 */
class ErrorCallback(private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        CrashReporting.setKey("ErrorCallback", kind.toString())
        CrashReporting.logException(error)
    }
}
