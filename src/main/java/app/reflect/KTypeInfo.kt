package app.reflect

/**
 * Type returned by a [KCallableInfo].
 */
interface KTypeInfo : KAnnotatedElement {
}
