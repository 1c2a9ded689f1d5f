package app.reflect

/**
 * Itself a (T) -> V function taking the receiver, alongside get and the separate getter.
 */
interface KPropertyGetterInfo<T, out V> : KPropertyInfo<V>, (T) -> V {
    /**
     * Returns the value of this property for the given [receiver].
     */
    fun get(receiver: T): V

    /**
     * Returns the delegate of this property for the given [receiver].
     */
    fun getDelegate(receiver: T): Any?

    /**
     * Getter of this property.
     */
    interface Getter<T, out V> : KPropertyInfo.Accessor<V>, (T) -> V

    /**
     * The getter can return the value of this property.
     */
    val getter: Getter<T, V>
}
