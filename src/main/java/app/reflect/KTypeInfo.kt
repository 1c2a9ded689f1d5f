package app.reflect

import kotlin.reflect.KAnnotatedElement

/**
 * Type returned by a [KCallableInfo].
 */
interface KTypeInfo : KAnnotatedElement {
}
