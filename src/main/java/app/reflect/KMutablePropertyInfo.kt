package app.reflect

/**
 * Builds on the getter form and adds only a setter taking receiver, then value.
 */
interface KMutablePropertyInfo<T, V> : KPropertyGetterInfo<T, V> {
    /**
     * Represents the setter of a mutable property.
     */
    interface Setter<T, V> : KFunctionVoidInfo<V>, (T, V) -> Unit

    /** The setter can set the value of this (mutable) property. */
    val setter: Setter<T, V>
}
