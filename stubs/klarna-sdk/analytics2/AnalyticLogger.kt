// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (analytics2/LogEventToConsoleContinuation; called members only): an analytics manager's
// console side: the context an event is built with, and where the built event is written. No file
// implements it.
package analytics2

import analytics.builder.AnalyticsEvent
import android.content.Context

interface AnalyticLogger {
    fun getActivityContext(): Context?

    fun logToConsole(event: AnalyticsEvent)
}
