/*
 * Serializer for a base class whose descriptor is built on first access by passing this instance
 * to polymorphicDescriptor.
 */
package app.serialization.core

import app.reflect.KClassifierInfo
import descriptors.TypeDescriptor
import serializers.AbstractSerializer
import kotlin.LazyThreadSafetyMode

class PolymorphicSerializer<T : Any>(override val baseClass: KClassifierInfo<T>) : AbstractSerializer<T>() {

    val entries: List<Any?> = emptyList()

    /**
     * In PUBLICATION mode, threads that race on first access may each run the initializer, but all
     * of them see the same kept result.
     */
    val lazyDescriptor = lazy(LazyThreadSafetyMode.PUBLICATION) {
        polymorphicDescriptor(this)
    }

    override val descriptor: TypeDescriptor by lazyDescriptor

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
