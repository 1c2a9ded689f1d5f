package app.reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KDeclarationContainer

/**
 * Joins declaration-container and annotation access; both names are nullable, so callers must
 * handle absence.
 */
interface KClassifierInfo<T> : KDeclarationContainer, KAnnotatedElement {
    /**
     * Simple name of this classifier.
     */
    val simpleName: String?

    /**
     * Fully qualified name of this classifier.
     */
    val qualifiedName: String?

    /**
     * Checks if the given [value] is an instance of this classifier.
     */
    fun isInstance(value: Any?): Boolean

    override fun hashCode(): Int
}
