/*
 * Turns a bridge event into an analytics event builder that carries the same name and log level.
 */
package app.logging2

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import analytics2.LogLevel

internal object EventLogMapper {
    @JvmStatic
    fun toLogEntry(event: BridgeEvent): AnalyticsEvent.AnalyticsEventBuilder {
        // Because the when is used as an expression, it must cover every LogLevel, so a new level
        // needs a branch here.
        return when (event.level) {
            LogLevel.Debug -> {
                AnalyticsEvent.AnalyticsEventBuilder(event.eventName, LogLevel.Debug)
            }

            LogLevel.Info -> {
                AnalyticsEvent.AnalyticsEventBuilder(event.eventName, LogLevel.Info)
            }

            LogLevel.Error -> {
                AnalyticsEvent.AnalyticsEventBuilder(event.eventName, LogLevel.Error)
            }
        }
    }
}
