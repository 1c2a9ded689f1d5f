package kotlin.jvm.internal

class r_2(jClass: Class<*>) : d_2 {
    @JvmField
    val a: Class<*> = jClass

    override fun c(): Class<*> = a

    // Required by KDeclarationContainer; without Kotlin reflection there are no members to list.
    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    /**
     * Equal only to another r_2 that wraps the same Class. hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean =
            other is r_2 && a == other.a

    override fun hashCode(): Int =
            a.hashCode()

    override fun toString(): String =
            a.toString() + " (Kotlin reflection is not available)"
}
