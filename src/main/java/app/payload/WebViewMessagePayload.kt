/*
 * Builds the "webViewMessage" payload. Action, sender, id and receiver always appear as keys in
 * that order, and each param becomes its own "param-<key>" entry, with non-null values passed
 * through GsonProvider.mask.
 */
package app.payload

import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider

data class WebViewMessagePayload(
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val params: Map<String, String?>?,
    val id: String?,
) : Payload {

    override fun getName() = "webViewMessage"

    override fun toMap(): LinkedHashMap<String, String?> {
        val properties: LinkedHashMap<String, String?> = linkedMapOf(
            Pair("action", action),
            Pair("sender", sender),
            Pair("id", id),
            Pair("receiver", receiver),
        )
        // When params is null or empty, a single "params" key with a null value is recorded
        // instead. For example, {a: "x"} yields "param-a", but {} yields "params" = null.
        if (!params.isNullOrEmpty()) {
            for ((key, value) in params) {
                properties["param-$key"] = value?.let { GsonProvider.mask(it) }
            }
        } else {
            properties["params"] = null
        }
        return properties
    }

}
