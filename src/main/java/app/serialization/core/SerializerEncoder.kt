package app.serialization.core

import kotlinx.serialization.descriptors.SerialDescriptor as TypeDescriptor
import kotlinx.serialization.encoding.Encoder as ValueEncoder

/**
 * Writes values of type [T] through a [ValueEncoder].
 */
interface SerializerEncoder<T> {
    /**
     * The descriptor that is used by this encoder.
     */
    val descriptor: TypeDescriptor

    /**
     * Encode the given [value] using the [encoder].
     */
    fun encode(encoder: ValueEncoder, value: Any?)
}
