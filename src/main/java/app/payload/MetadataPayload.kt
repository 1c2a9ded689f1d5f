/*
 * Holds event metadata (timestamp, event name, session and component identifiers, log level) as a
 * Payload named meta.
 */
package app.payload

import analytics2.LogLevel

internal data class MetadataPayload(
    val timestamp: String?,
    val eventName: String?,
    var sessionId: String?,
    val appSessionId: String?,
    val componentId: String?,
    val level: LogLevel
) : Payload {

    override fun toMap() = linkedMapOf(
        "timestamp" to timestamp,
        "eventName" to eventName,
        "sessionId" to sessionId,
        "appSessionId" to appSessionId,
        "componentId" to componentId,
        "level" to level.value
    )

    override fun getName() = "meta"
}
