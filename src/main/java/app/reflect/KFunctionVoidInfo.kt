package app.reflect

/**
 * A function returning [Unit].
 */
interface KFunctionVoidInfo<out V> : KFunctionInfo<Unit>
