/*
 * Declares a function type that also exposes its arity as a property.
 */
package kotlin.jvm.internal

interface i_2<out R> : kotlin.Function<R> {
    public val arity: Int
}
