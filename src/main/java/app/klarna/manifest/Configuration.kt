/*
 * Describes the configuration body as eight optional, nullable elements and converts it through a
 * serializer implementing GeneratedSerializer. The three Urls lists, the overrides list and the
 * texts list go through ArrayListSerializer instances built once in childSerializers. The three
 * single objects use their companions' serializers. serialize skips each null field unless the
 * encoder asks for defaults. deserialize fills one local per element in any order, so a missing
 * key stays null. Element indices 0 to 7 must agree across the descriptor, childSerializers, both
 * methods and the constructor's parameter order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.klarna.manifest

import config.model.ConfigOverride
import config.model.DebugToggles
import config.model.FeatureToggles
import config.model.SdkVersions
import config.model.TextItem
import config.model.Urls
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Every field is optional and defaults to null. An empty object decodes to a Configuration with
 * all eight fields null.
 */
data class Configuration(
    val sdkVersions: SdkVersions? = null,
    val assets: ArrayList<Urls>? = null,
    val analytics: ArrayList<Urls>? = null,
    val apis: ArrayList<Urls>? = null,
    val featureToggles: FeatureToggles? = null,
    val debugToggles: DebugToggles? = null,
    val overrides: ArrayList<ConfigOverride?>? = null,
    val texts: ArrayList<TextItem>? = null,
) {

    /**
     * Prints the type as "Configuration", the last segment of the serial name.
     */
    override fun toString(): String =
        "Configuration(sdkVersions=" + sdkVersions + ", assets=" + assets + ", analytics=" + analytics +
            ", apis=" + apis + ", featureToggles=" + featureToggles + ", debugToggles=" + debugToggles +
            ", overrides=" + overrides + ", texts=" + texts + ")"

    companion object {
        /**
         * Returns the one shared serializer object, which ConfigFileSerializer uses for its
         * "config" element.
         */
        fun serializer(): KSerializer<Configuration> = ConfigurationSerializer
    }

    object ConfigurationSerializer : GeneratedSerializer<Configuration> {
        // Shared serializers for the list elements; null where the element's own serializer is used
        private val childSerializers: Array<KSerializer<Any>?> = arrayOf(
            null,
            ArrayListSerializer(Urls.serializer()) as KSerializer<Any>,
            ArrayListSerializer(Urls.serializer()) as KSerializer<Any>,
            ArrayListSerializer(Urls.serializer()) as KSerializer<Any>,
            null,
            null,
            ArrayListSerializer(ConfigOverride.serializer().nullable) as KSerializer<Any>,
            ArrayListSerializer(TextItem.serializer()) as KSerializer<Any>
        )

        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.klarna.mobile.sdk.core.io.configuration.model.Configuration",
            this,
            8
        ).apply {
            // true marks each key optional, so the decoder does not demand it and the property
            // keeps its null default when the key is absent.
            addElement("sdkVersions", true)
            addElement("assets", true)
            addElement("analytics", true)
            addElement("apis", true)
            addElement("featureToggles", true)
            addElement("debugToggles", true)
            addElement("overrides", true)
            addElement("texts", true)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * Wraps every child as nullable to match the nullable properties; the list entries reuse
         * the cached instances, so the [n]!! lookups depend on slots 1, 2, 3, 6 and 7 being
         * filled.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            SdkVersions.serializer().nullable,
            childSerializers[1]!!.nullable,
            childSerializers[2]!!.nullable,
            childSerializers[3]!!.nullable,
            FeatureToggles.serializer().nullable,
            DebugToggles.serializer().nullable,
            childSerializers[6]!!.nullable,
            childSerializers[7]!!.nullable
        )

        override fun serialize(encoder: Encoder, value: Configuration) {
            val childSerializers = childSerializers
            val descriptor = descriptor
            val output: CompositeEncoder = encoder.beginStructure(descriptor)
            // Example: with an encoder that omits defaults, Configuration(apis = arrayListOf())
            // writes only "apis", as an empty list, because every other field is null; when
            // shouldEncodeElementDefault returns true, null fields are written as explicit nulls.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.sdkVersions != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    0,
                    SdkVersions.serializer(),
                    value.sdkVersions
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.assets != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    1,
                    childSerializers[1]!!,
                    value.assets
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.analytics != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    2,
                    childSerializers[2]!!,
                    value.analytics
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.apis != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    3,
                    childSerializers[3]!!,
                    value.apis
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 4) || value.featureToggles != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    4,
                    FeatureToggles.serializer(),
                    value.featureToggles
                )
            }
            if (output.shouldEncodeElementDefault(descriptor, 5) || value.debugToggles != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    5,
                    DebugToggles.serializer(),
                    value.debugToggles
                )
            }
            // The overrides element serializer is nullable, so null entries inside the list are
            // written and read back as null.
            if (output.shouldEncodeElementDefault(descriptor, 6) || value.overrides != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    6,
                    childSerializers[6]!!,
                    value.overrides
                )
            }
            // texts entries are not nullable, unlike overrides.
            if (output.shouldEncodeElementDefault(descriptor, 7) || value.texts != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    7,
                    childSerializers[7]!!,
                    value.texts
                )
            }
            // Elements are always emitted in index order 0 to 7, whatever order the input they
            // came from used.
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): Configuration {
            val childSerializers = childSerializers
            // Bits 1, 2, 4 and so on up to 128 record which of the eight keys were read; since
            // every element is optional, no key is required.
            var bitField0 = 0
            // Each local starts null, so an element absent from the input reaches the constructor
            // as null, the same as its default.
            var local0: SdkVersions? = null
            var local1: ArrayList<Urls>? = null
            var local2: ArrayList<Urls>? = null
            var local3: ArrayList<Urls>? = null
            var local4: FeatureToggles? = null
            var local5: DebugToggles? = null
            var local6: ArrayList<ConfigOverride?>? = null
            var local7: ArrayList<TextItem>? = null
            val descriptor = descriptor
            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            var index: Int
            var done = false
            while (!done) {
                // Keys may arrive in any order; -1 ends the loop and any index outside 0 to 7
                // throws UnknownFieldException.
                index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> done = true
                    0 -> {
                        // An explicit null in the input decodes to null here, just like an absent
                        // key; a repeated key is read again with local0 passed as previousValue
                        // and the later value kept.
                        local0 = input.decodeNullableSerializableElement(descriptor, 0, SdkVersions.serializer(), local0)
                        bitField0 = bitField0 or 1
                    }
                    1 -> {
                        // The list serializer is typed as KSerializer<Any>, so the result comes
                        // back untyped and this cast restores ArrayList<Urls>; ArrayListSerializer
                        // produces an ArrayList.
                        local1 = input.decodeNullableSerializableElement(descriptor, 1, childSerializers[1]!!, local1) as ArrayList<Urls>?
                        bitField0 = bitField0 or 2
                    }
                    2 -> {
                        local2 = input.decodeNullableSerializableElement(descriptor, 2, childSerializers[2]!!, local2) as ArrayList<Urls>?
                        bitField0 = bitField0 or 4
                    }
                    3 -> {
                        local3 = input.decodeNullableSerializableElement(descriptor, 3, childSerializers[3]!!, local3) as ArrayList<Urls>?
                        bitField0 = bitField0 or 8
                    }
                    4 -> {
                        local4 = input.decodeNullableSerializableElement(descriptor, 4, FeatureToggles.serializer(), local4)
                        bitField0 = bitField0 or 16
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(descriptor, 5, DebugToggles.serializer(), local5)
                        bitField0 = bitField0 or 32
                    }
                    6 -> {
                        // Entries of this list may be null because its element serializer is
                        // nullable.
                        local6 = input.decodeNullableSerializableElement(descriptor, 6, childSerializers[6]!!, local6) as ArrayList<ConfigOverride?>?
                        bitField0 = bitField0 or 64
                    }
                    7 -> {
                        local7 = input.decodeNullableSerializableElement(descriptor, 7, childSerializers[7]!!, local7) as ArrayList<TextItem>?
                        bitField0 = bitField0 or 128
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure runs before construction, so an error closing the structure is raised
            // before any instance is built.
            input.endStructure(descriptor)
            // Arguments follow the constructor order, which equals element indices 0 to 7;
            // reordering either side would put values into the wrong properties.
            return Configuration(local0, local1, local2, local3, local4, local5, local6, local7)
        }
    }
}
