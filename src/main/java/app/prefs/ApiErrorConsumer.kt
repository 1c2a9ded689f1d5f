package app.prefs

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error end of the app's API calls: the failure is recorded, then handed to the caller's
 * callback, if one was given.
 */
class ApiErrorConsumer(
    private val sessionManager: SessionManager,
    private val callback: Consumer<in Throwable>?
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        CrashReporting.logException(error)
        callback?.accept(error)
    }
}
