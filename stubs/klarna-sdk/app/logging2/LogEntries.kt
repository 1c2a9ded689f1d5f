// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers: the extension form of EventLogMapper.toLogEntry.
@file:JvmName("LogEntries")
package app.logging2

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent

internal fun BridgeEvent.toLogEntry(): AnalyticsEvent.AnalyticsEventBuilder = EventLogMapper.toLogEntry(this)
