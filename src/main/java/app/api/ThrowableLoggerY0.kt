/*
 * Error hook that records each throwable via CrashReporting.logException.
 */
package app.api

import app.prefs.CrashReporting
import reactive.Hook

object ThrowableLoggerY0 : Hook<Throwable> {

    override fun accept(t: Throwable) = CrashReporting.logException(t)
}
