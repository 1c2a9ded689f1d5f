/*
 * Wraps a nullable version string in a one-entry Payload whose name is telvoNo.
 */
package app.payload

import java.util.LinkedHashMap

internal data class MessageBridgePayload(val version: String?) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            "version" to version
        )
    }

    override fun getName() = "telvoNo"
}
