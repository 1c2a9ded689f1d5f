/*
 * RxJava error consumer that passes every throwable to crash reporting.
 */
package app.api

import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer

object ThrowableLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) = CrashReporting.logException(t)
}
