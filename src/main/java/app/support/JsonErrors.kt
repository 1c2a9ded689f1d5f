package app.support

import app.core.ApplicationHolder
import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.io.IOException

/**
 * The app's RxJava error handler. The ApplicationHolder constructor fixes kind at 5, so zza() and c()
 * (which R8 merged in; see JsonErrorsMerged.kt) take their fallback branches.
 */
class JsonErrors(@JvmField val kind: Int) : Consumer<Any> {
    constructor(application: ApplicationHolder) : this(5)

    override fun accept(error: Any) {
        // A value that is not a Throwable fails here with ClassCastException.
        var e = error as Throwable
        var someError = e

        if (e is UndeliverableException) {
            // Only the wrapped cause is classified. A wrapper without a cause throws
            // IllegalStateException here.
            someError = checkNotNull(e.cause)
        }

        when {
            someError is IOException || someError is InterruptedException -> {
                // fine, irrelevant network issue or interruption
            }
            someError is NullPointerException || someError is IllegalArgumentException -> {
                // that's likely a bug in the application
                val t = Thread.currentThread()
                // The original error, wrapper included, is forwarded. If the thread has no
                // handler, the error is dropped without any effect.
                t.uncaughtExceptionHandler?.uncaughtException(t, e)
            }
            someError is IllegalStateException -> {
                // that's a bug in RxJava or in a custom operator
                val t = Thread.currentThread()
                t.uncaughtExceptionHandler?.uncaughtException(t, e)
            }
            else -> {
                // Everything not matched above is only logged and never rethrown.
                CrashReporting.log("Undeliverable exception received, not sure what to do!")
                CrashReporting.logException(someError)
            }
        }
    }
}
