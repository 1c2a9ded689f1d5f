/*
 * Describes an external app hand-off as a Payload named externalApp, mapping the url and the
 * availability state's value.
 */
package app.payload

import app.device.ConnectivityState
import java.util.LinkedHashMap

internal data class ExternalAppPayload(val url: String?, val availability: ConnectivityState? = null) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            "url" to url,
            "availability" to availability?.value
        )
    }

    override fun getName(): String {
        return "externalApp"
    }
}
