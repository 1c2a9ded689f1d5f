package kotlin.jvm.internal

/**
 * Exposes the Java Class behind a container. r_2 implements it.
 */
interface d_2 : kotlin.reflect.KDeclarationContainer {
    /**
     * Returns the [java.lang.Class][Class] instance this container is based on.
     */
    public fun c(): Class<*>
}
