package app.prefs

import kotlinx.coroutines.flow.FlowCollector

/**
 * Invoked from a catch block; returning normally completes the flow without rethrowing.
 */
class SecFeatureErrorHandler {
    // Swallows the error; nothing is emitted in its place.
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        collector.toString()
        CrashReporting.loggingEnabled
    }
}
