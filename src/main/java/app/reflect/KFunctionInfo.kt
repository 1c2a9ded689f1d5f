package app.reflect

/**
 * Also typed as Function<R>; isSuspend is redeclared to override the property inherited from
 * KCallableInfo.
 */
interface KFunctionInfo<out R> : KCallableInfo<R>, Function<R> {
    /**
     * Returns `true` if this is an operator function.
     */
    val isOperator: Boolean

    /**
     * Returns `true` if this is an infix function.
     */
    val isInfix: Boolean

    /**
     * Returns `true` if this is an external function.
     */
    val isExternal: Boolean

    /**
     * Returns `true` if this is an inline function.
     */
    val isInline: Boolean

    /**
     * Returns `true` if this is a suspending function.
     */
    override val isSuspend: Boolean
}
