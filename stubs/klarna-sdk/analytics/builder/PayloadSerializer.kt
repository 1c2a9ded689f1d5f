// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): writes a payload as its map of strings.
package analytics.builder

import app.payload.Payload
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class PayloadSerializer : KSerializer<Payload> {
    private val mapSerializer = MapSerializer(String.serializer(), String.serializer().nullable)

    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Payload) {
        val map = (value.toMap() as Map<*, *>).entries.associate { it.key.toString() to it.value?.toString() }
        encoder.encodeSerializableValue(mapSerializer, map)
    }

    override fun deserialize(decoder: Decoder): Payload =
        throw UnsupportedOperationException("Payloads are only written")
}
