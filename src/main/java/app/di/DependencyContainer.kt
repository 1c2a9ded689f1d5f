package app.di

import engagedi.EngageComponent
import predictdi.PredictComponent

/** Dependency container combining the engage and predict components; the set-up instance is kept in [InstanceHolder]. */
interface DependencyContainer : EngageComponent, PredictComponent {

    object InstanceHolder {
        /**
         * This stays null until a ContainerProvider is built from an SdkConfig, and
         * ContainerLocator throws while it is null.
         */
        var instance: AppContainer? = null
    }
}
