/*
 * Pairs a Meta with a Configuration and converts the pair to and from a two-element structure with
 * kotlinx.serialization. ConfigFileSerializer writes "meta" and then "config" by handing each
 * value to the nested type's own serializer. It reads them back in whatever order the decoder
 * reports and records in a bit mask which ones arrived. Both elements are required, so decoding
 * fails unless each was present. The configuration property travels under the serial name
 * "config".
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.klarna.manifest

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

data class ConfigFile(
    val meta: Meta,
    val configuration: Configuration,
) {

    companion object {
        fun serializer(): KSerializer<ConfigFile> = ConfigFileSerializer
    }

    object ConfigFileSerializer : GeneratedSerializer<ConfigFile> {
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.klarna.mobile.sdk.core.io.configuration.model.ConfigFile",
            this,
            2
        ).apply {
            // false marks both elements as required; deserialize enforces this with its mask check
            // rather than relying on the format.
            addElement("meta", false)
            addElement("config", false)
        }

        override fun serialize(encoder: Encoder, value: ConfigFile) {
            val descriptor = descriptor
            val output: CompositeEncoder = encoder.beginStructure(descriptor)
            // Both elements are written unconditionally, unlike in Configuration and Meta, because
            // neither property is nullable or optional.
            output.encodeSerializableElement(descriptor, 0, Meta.serializer(), value.meta)
            output.encodeSerializableElement(
                descriptor,
                1,
                Configuration.serializer(),
                value.configuration
            )
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): ConfigFile {
            var bitField0 = 0
            var local0: Meta? = null
            var local1: Configuration? = null
            val descriptor = descriptor
            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            var index: Int
            var done = false
            while (!done) {
                index = input.decodeElementIndex(descriptor)
                // -1 is the decoder's end-of-structure code; any index the descriptor does not
                // list falls to the else branch and throws UnknownFieldException.
                when (index) {
                    -1 -> done = true
                    0 -> {
                        local0 = input.decodeSerializableElement(descriptor, 0, Meta.serializer(), local0)
                        // Bit 1 marks meta and bit 2 marks config; a repeated key is decoded again
                        // with the earlier value passed as previousValue, and the later result is
                        // kept.
                        bitField0 = bitField0 or 1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor, 1, Configuration.serializer(), local1)
                        bitField0 = bitField0 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            input.endStructure(descriptor)
            // Both elements are required; fail if either was not read
            if (3 != (bitField0 and 3)) {
                // Example: input with only "meta" leaves bitField0 at 1, and 1 and 3 is 1, not 3,
                // so the element behind bit 2, config, is reported missing.
                throwMissingFieldException(bitField0, 3, descriptor)
            }
            return ConfigFile(local0!!, local1!!)
        }

        /**
         * Order must match element indices 0 and 1 in the descriptor.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Meta.serializer(), Configuration.serializer())
    }
}
