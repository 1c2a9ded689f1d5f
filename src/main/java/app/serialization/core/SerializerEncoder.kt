package app.serialization.core

import descriptors.TypeDescriptor
import encoding.ValueEncoder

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
