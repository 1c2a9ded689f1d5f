/*
 * A property that can also be invoked with two arguments, of types T and E, yielding a V.
 */
package app.reflect

interface KPropertyAccessorInfo<T, E, out V> : KPropertyInfo<V>, (T, E) -> V {
    fun getGetter()
}
