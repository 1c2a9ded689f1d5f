/*
 * Holds two optional strings, version and schema, and converts them through MetaSerializer, which
 * ConfigFileSerializer uses for its required "meta" element. serialize writes each string only
 * when it is non-null or the encoder asks for defaults. deserialize reads the keys in any order
 * into two locals that start as null. Neither key is required, so an empty structure decodes to
 * Meta(null, null), even though the enclosing "meta" element itself must be present.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.klarna.manifest

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

data class Meta(
    val version: String? = null,
    val schema: String? = null,
) {

    companion object {
        fun serializer(): KSerializer<Meta> = MetaSerializer
    }

    object MetaSerializer : GeneratedSerializer<Meta> {
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.klarna.mobile.sdk.core.io.configuration.model.Meta",
            this,
            2
        ).apply {
            // true marks the key optional; when it is absent the property stays at its null
            // default.
            addElement("version", true)
            addElement("schema", true)
        }

        override fun serialize(encoder: Encoder, value: Meta) {
            val descriptor = descriptor
            val output: CompositeEncoder = encoder.beginStructure(descriptor)
            // Example: Meta("a", null) written by an encoder that omits defaults yields only the
            // version key; with defaults encoded, schema is also written, as null.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.version != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    0,
                    StringSerializer,
                    value.version
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.schema != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    1,
                    StringSerializer,
                    value.schema
                )
            }
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): Meta {
            // Bit 1 marks version and bit 2 marks schema; no mask check follows because both
            // elements are optional.
            var bitField0 = 0
            var local0: String? = null
            var local1: String? = null
            val descriptor = descriptor
            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            var index: Int
            var done = false
            while (!done) {
                // -1 ends the loop; any index other than 0 or 1 throws UnknownFieldException.
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done = true
                    0 -> {
                        // An explicit null decodes to null; a repeated key is read again with the
                        // earlier value passed as previousValue and the later result kept.
                        local0 = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            StringSerializer,
                            local0
                        )
                        bitField0 = bitField0 or 1
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            StringSerializer,
                            local1
                        )
                        bitField0 = bitField0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            input.endStructure(descriptor)
            // Arguments follow element order: index 0 is version, index 1 is schema.
            return Meta(local0, local1)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Both entries are nullable to match the optional, nullable properties, listed in
            // index order.
            return arrayOf(StringSerializer.nullable, StringSerializer.nullable)
        }
    }
}
