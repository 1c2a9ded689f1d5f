/*
 * Flattens an action message into an ordered string map tagged "actionMessage": the five fixed
 * fields come first in insertion order, then one "param-<key>" entry per parameter, each non-null
 * value passed through GsonProvider.mask.
 */
package app.payload

import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider

data class ActionMessagePayload(
    val id: String?,
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val params: Map<String, String?>?,
    val source: String
) : Payload

{
    override fun getType(): String = "actionMessage"

    override fun toMap(): LinkedHashMap<String, String?> {
        val result: LinkedHashMap<String, String?> = linkedMapOf(
            "action" to action,
            "sender" to sender,
            "id" to id,
            "receiver" to receiver,
            "source" to source
        )
        // A null or empty params map yields a single "params" key mapped to null instead of any
        // param- entries.
        if (params.isNullOrEmpty()) {
            result["params"] = null
        } else {
            for ((key, value) in params) {
                result["param-$key"] = value?.let { GsonProvider.mask(it) }
            }
        }
        return result
    }
}
