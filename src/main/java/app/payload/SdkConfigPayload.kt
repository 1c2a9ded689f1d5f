/*
 * Wraps a nullable SDK configuration version in a one-entry Payload named sdkConfig.
 */
package app.payload

import java.util.LinkedHashMap

internal data class SdkConfigPayload(val version: String?) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            "version" to version
        )
    }

    override fun getName() = "sdkConfig"
}
