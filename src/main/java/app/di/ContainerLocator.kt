package app.di

/** Provides access to the DependencyContainer instance; fails if it has not been set up. */
object ContainerLocator {
    /**
     * Throws IllegalStateException until a ContainerProvider has been created from an SdkConfig.
     */
    @JvmStatic
    fun getContainer(): DependencyContainer = DependencyContainer.InstanceHolder.instance
        ?: error("DependencyContainer has to be setup first!")
}
