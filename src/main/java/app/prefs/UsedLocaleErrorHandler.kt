package app.prefs

import kotlinx.coroutines.flow.FlowCollector

/**
 * Used inside catch; a normal return ends the flow with no rethrow.
 */
class UsedLocaleErrorHandler {
    // Swallows the error; nothing is emitted in its place.
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        collector.toString()
        CrashReporting.loggingEnabled
    }
}
