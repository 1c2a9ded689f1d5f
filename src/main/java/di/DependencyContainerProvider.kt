/*
 * Returns the holder's container, throwing IllegalStateException while the instance is unset.
 */
package di

object DependencyContainerProvider {

    @JvmStatic
    fun getDependencyContainer(): DependencyContainer {
        return DependencyContainer.Holder.instance ?: throw IllegalStateException("DependencyContainer has to be setup first!")
    }
}
