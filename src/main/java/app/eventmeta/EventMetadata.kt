/*
 * Immutable value grouping a session id, a timestamp and extra string key/value pairs, compared by
 * all three fields.
 */
package app.eventmeta

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String>
)
