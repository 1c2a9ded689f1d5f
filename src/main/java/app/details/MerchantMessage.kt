/*
 * Holds a named message body with error and fatal flags. The body is parsed lazily into a flat map
 * of plain Kotlin values that callers read by key.
 */
package app.details

import app.device.JsonConfigs
import logging.KlarnaLogger as Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

internal data class MerchantMessage(val name: String, val body: String, val isError: Boolean, val isFatal: Boolean) {
    /**
     * Computed once, on first access. If the body is not a decodable JSON object, the failure is
     * logged and the map stays empty.
     */
    val parsedBody: Map<String, Any?> by lazy {
        val responseBody = kotlin.runCatching {
            JsonConfigs.lenientJson.decodeFromString(JsonObject.serializer(), body)
        }.onFailure {
            Logger.logError(JsonConfigs, "Failed to deserialize object from string: ${it.message}")
        }.getOrNull()
        val map = mutableMapOf<String, Any?>()

        responseBody?.forEach { item ->
            val value = item.value
            when (value) {
                is JsonPrimitive -> {
                    // Non-string primitives are read as boolean, then int, then double
                    val newValue = when {
                        // For example, true gives Boolean true and 7 gives Int 7. Both 7.5 and
                        // 3000000000 give Doubles, since neither fits an Int. A JSON null matches
                        // none of these and is stored as null.
                        !value.isString -> value.booleanOrNull ?: value.intOrNull ?: value.content.toDoubleOrNull()
                        else -> value.contentOrNull
                    }
                    map[item.key] = newValue
                }
                is JsonObject -> {
                    // Nested objects are kept as their JSON text rather than as maps.
                    map[item.key] = value.toString()
                }
                else -> {
                    // Only arrays reach this branch; they are stored as the unconverted JSON
                    // element.
                    map[item.key] = value
                }
            }
        }

        map
    }

    companion object
}
