package app.reflect

/**
 * V is covariant, so values only flow out; no setter exists here.
 */
interface KPropertyInfo<out V> : KCallableInfo<V> {
    /**
     * Accessor function of this property.
     */
    interface Accessor<out V> : KFunctionInfo<V>

    /**
     * Indicates whether this property is `const`.
     */
    val isConst: Boolean

    /**
     * Indicates whether this property is `lateinit`.
     */
    val isLateinit: Boolean
}
