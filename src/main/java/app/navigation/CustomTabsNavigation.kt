/*
 * Shares one lazily built CustomTabsServiceManager through the companion, created by
 * InstanceFactory on first access; each instance keeps its own launch mode.
 */
package app.navigation

import customtabs.CustomTabsServiceManager
import app.launch.LaunchType

class CustomTabsNavigation {

    companion object {
        val instance: CustomTabsServiceManager by lazy(InstanceFactory)
    }

    object InstanceFactory : () -> CustomTabsServiceManager {
        override fun invoke(): CustomTabsServiceManager {
            return CustomTabsServiceManager()
        }
    }

    var launchMode: LaunchType? = null
}
