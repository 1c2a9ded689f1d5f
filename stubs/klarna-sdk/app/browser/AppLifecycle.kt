// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the router's holder of the container for the delegates
// that reach it through the router.
package app.browser

import app.device.ReferenceDelegate
import app.image.ContainerFactory

class AppLifecycle(container: ContainerFactory?) {
    @JvmField
    val hostDelegate = ReferenceDelegate(container)
}
