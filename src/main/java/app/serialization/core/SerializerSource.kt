package app.serialization.core

import kotlinx.serialization.encoding.Decoder as SerializerLookupContext
import kotlinx.serialization.descriptors.SerialDescriptor as TypeDescriptor

/**
 * Reads values of type [T].
 */
interface SerializerSource<T> {
    /**
     * The descriptor that is used by this source.
     * @see SerializerEncoder.descriptor
     */
    val descriptor: TypeDescriptor

    /**
     * Reads a value of type [T] from the given [SerializerLookupContext].
     */
    fun findSerializer(context: SerializerLookupContext): T
}
