// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller `app/details/BrowserTypeDescriptorFactory`: the serializer of an enum whose constants
// are written under the given serial names, matched by position.
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

fun <T : Enum<T>> createEnumSerializer(
    serialName: String,
    values: Array<T>,
    names: Array<String>,
    entryAnnotations: Array<Array<Annotation>?>,
): KSerializer<T> = object : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildSerialDescriptor(serialName, SerialKind.ENUM) {
        names.forEachIndexed { index, name ->
            element(name, buildSerialDescriptor("$serialName.$name", StructureKind.OBJECT), entryAnnotations[index]?.toList() ?: emptyList())
        }
    }

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeEnum(descriptor, values.indexOf(value))

    override fun deserialize(decoder: Decoder): T = values[decoder.decodeEnum(descriptor)]
}
