/*
 * Builds an analytics event and writes it to the console through AnalyticLogger in one suspend
 * call. The activity context is fetched first, the build runs on Dispatchers.IO, and logToConsole
 * runs back on the caller's context.
 */
package analytics2

import analytics.builder.AnalyticsEvent
import logging.KlarnaLogger as Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogEventToConsoleContinuation(
    private val analyticsEvent: AnalyticsEvent.AnalyticsEventBuilder,
    private val scope: CoroutineScope,
    private val analyticsEventHandler: AnalyticLogger
) {
    suspend fun logEventToConsole() {
        try {
            val activityContext = analyticsEventHandler.getActivityContext()
            val logEvent = withContext(Dispatchers.IO) {
                analyticsEvent.build(activityContext)
            }
            analyticsEventHandler.logToConsole(logEvent)
        } catch (cancellation: CancellationException) {
            // Rethrown so cancellation still reaches the coroutine; the Throwable catch below
            // would otherwise swallow it.
            throw cancellation
        } catch (throwable: Throwable) {
            // Any other failure is logged with the event label and never rethrown to the caller.
            Logger.logError(
                scope,
                "Failed to log event to console: ${analyticsEvent.label} - ${throwable.message}",
                throwable
            )
        }
    }
}
