/*
 * Describes a callable in the manner of Kotlin reflection: its name, parameters, return type,
 * visibility and modifiers. It is invoked either positionally through call or with mapped
 * arguments through callBy.
 */
package app.reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KVisibility

interface KCallableInfo<out R> : KAnnotatedElement {
    val name: String

    val parameters: List<Any>

    val returnType: KTypeInfo

    val typeParameters: List<Any>

    val visibility: KVisibility?

    val isFinal: Boolean

    val isOpen: Boolean

    val isAbstract: Boolean

    val isSuspend: Boolean

    fun call(vararg args: Any?): R

    fun callBy(args: Map<Any, Any?>): R
}
