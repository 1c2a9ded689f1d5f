package app.payload

import de.syritia.blaetterkatalog.customer.emp.utils.json.maskIfNotEmpty

data class WebViewMessagePayload(
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val params: Map<String, String?>?,
    val id: String?,
) : Payload {

    override val name = "webViewMessage"

    override fun toMap(): Map<String, String?> {
        val properties: MutableMap<String, String?> = mutableMapOf(
            Pair("action", action),
            Pair("sender", sender),
            Pair("id", id),
            Pair("receiver", receiver),
        )
        // Each param gets its own "param-<key>" entry with a masked value. When params is null or
        // empty, a single "params" key holds null.
        if (!params.isNullOrEmpty()) {
            for ((key, value) in params) {
                properties["param-$key"] = value?.maskIfNotEmpty()
            }
        } else {
            properties["params"] = null
        }
        return properties
    }

}
