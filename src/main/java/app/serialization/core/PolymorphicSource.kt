package app.serialization.core

/**
 * A [SerializerEncoder] that is also a [SerializerSource].
 */
interface PolymorphicSource<T> : SerializerEncoder<T>, SerializerSource<T>
