/*
 * Key-value payload tagged "keyValueData"; a non-null value passes through GsonProvider.mask,
 * while the key is kept as given.
 */
package app.payload

import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider

data class KeyValueDataPayload(
    @get:JvmName("keyValue") val key: String,
    val value: String?
) : Payload

{
    override fun getType(): String = "keyValueData"

    override fun toMap(): LinkedHashMap<String, String?> =
        linkedMapOf("key" to key, "value" to value?.let { GsonProvider.mask(it) })
}
