/*
 * Holds the shared ContainerImpl instance, null until something assigns it.
 */
package di

import app.di.ContainerImpl
import service.ServiceContainer

interface DependencyContainer : ServiceContainer {

    object Holder {

        @JvmField
        var instance: ContainerImpl? = null
    }
}
