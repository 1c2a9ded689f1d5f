package app.prefs

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs inside catch; a normal return completes the flow without rethrowing.
 */
class AppUpdateErrorHandler {
    // Swallows the error; nothing is emitted in its place.
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        collector.toString()
        CrashReporting.loggingEnabled
    }
}
