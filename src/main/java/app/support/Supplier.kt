package app.support

/** Gives a value computed on request. */
interface Supplier<T> {
    fun getValue(): T?
}
