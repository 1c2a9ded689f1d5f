package app.prefs

import kotlinx.coroutines.flow.FlowCollector

/**
 * Called from catch; returning normally ends the flow quietly instead of propagating.
 */
class StorefrontPassErrorHandler {
    // Swallows the error; nothing is emitted in its place.
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        collector.toString()
        CrashReporting.loggingEnabled
    }
}
