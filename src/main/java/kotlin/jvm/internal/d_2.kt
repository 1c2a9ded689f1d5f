package kotlin.jvm.internal

/**
 * Exposes the Java Class behind a container. r_2 implements it.
 */
interface d_2 : oo.d_2 {
    /**
     * Returns the [java.lang.Class][Class] instance this container is based on.
     */
    public fun c(): Class<*>
}
