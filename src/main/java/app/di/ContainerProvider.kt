package app.di

import component.ComponentSource
import component.ComponentWrapper
import config.SdkConfig
import coredi.CoreComponent
import engagedi.EngageComponent
import handler.SdkHandler
import inject.Factory
import inject.Provider
import predictdi.PredictComponent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds a provider, the [AppContainer] or a flag, depending on the constructor used.
 * Creating it from an [SdkConfig] registers the new container and posts a [ContainerInitTask] on the core handler.
 */
class ContainerProvider : Factory {
    val target: Any

    constructor(target: Any) {
        this.target = target
    }

    /**
     * This works only when the target is a Provider from the first constructor. Otherwise the cast
     * throws.
     */
    override fun get(): Any {
        val source = (target as Provider).get() as ComponentSource
        return ComponentWrapper(source)
    }

    constructor(config: SdkConfig) {
        this.target = AppContainer(config)
        // All four holders get the same container before the init task is posted, so code run by
        // the task can reach it through any of them.
        DependencyContainer.InstanceHolder.instance = this.target as AppContainer
        EngageComponent.Holder.instance = this.target as AppContainer
        PredictComponent.Holder.instance = this.target as AppContainer
        CoreComponent.Holder.instance = this.target as AppContainer

        // This lookup succeeds only because the holder was set just above.
        val coreHandler = (ContainerLocator.getContainer() as AppContainer).concurrentHandlerHolder.coreHandler
        val initTask = ContainerInitTask(0, this, config)
        (coreHandler.handler as SdkHandler).post(initTask)
    }

    constructor(flag: Boolean) {
        this.target = AtomicBoolean(flag)
    }
}
