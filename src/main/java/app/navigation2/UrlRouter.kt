/*
 * Routes a link to the first handler in a chain that accepts it. UrlRouterProvider keeps one
 * shared router. On every provide call it rewrites the login path, source config and cart path
 * from the stored API URL, so later changes to that URL reach the handlers. route walks the
 * primary chain and tryRoute the secondary one; both return whether any handler took the link.
 */
package app.navigation2

import app.prefs.DataStorePreferences
import app.ui.MasterFragment

class UrlRouter {

    companion object {
        private var sharedInstance: UrlRouter? = null
    }

    object UrlRouterProvider {
        @JvmStatic
        fun provide(): UrlRouter? {
            if (sharedInstance == null) {
                sharedInstance = UrlRouter()
            }

            sharedInstance?.let {
                it.handlers.loginConfig.apply {
                    if ("productionGms".contains("dev")) {
                        loginPath = "checkoutAppLogin"
                    } else {
                        loginPath = DataStorePreferences.instance.readApiUrl() + "/checkoutAppLogin"
                    }
                }

                it.handlers.urlSourceConfig.apply {
                    sourceConfig = DataStorePreferences.instance.readApiUrl()
                }

                it.handlers.cartHandler.apply {
                    cartPath = DataStorePreferences.instance.readApiUrl()
                }
            }
            return sharedInstance
        }
    }

    val handlers = HandlerRegistry()

    fun route(endpoint: String, hostFragment: MasterFragment): Boolean {
        if (endpoint.isEmpty()) {
            return false
        }

        for (handler in handlers.primaryHandlers) {
            // canHandle may set state that handle reads, so the two are called back to back on the
            // same handler.
            if (handler.canHandle(endpoint)) {
                handler.handle(endpoint, hostFragment)
                return true
            }
        }

        return false
    }

    fun tryRoute(endpoint: String?, hostFragment: MasterFragment): Boolean {
        // Unlike route, this method accepts null and returns false for it.
        if (endpoint == null || endpoint.isEmpty()) {
            return false
        }

        for (handler in handlers.secondaryHandlers) {
            if (handler.canHandle(endpoint)) {
                handler.handle(endpoint, hostFragment)

                return true
            }
        }

        return false
    }
}
