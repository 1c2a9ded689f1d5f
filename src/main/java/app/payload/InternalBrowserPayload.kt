/*
 * Reports why the internal browser closed, as one closeReason entry named internalBrowser; a null
 * reason stays null.
 */
package app.payload

import java.util.LinkedHashMap

internal data class InternalBrowserPayload(val closeReason: String?) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            "closeReason" to closeReason
        )
    }

    override fun getName(): String {
        return "internalBrowser"
    }
}
