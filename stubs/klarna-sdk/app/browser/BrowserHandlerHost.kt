// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the property under which AppLifecycle's delegate is read.
package app.browser

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

object BrowserHandlerHost {
    @JvmField
    val properties: Array<KProperty<*>> = arrayOf(
        PropertyReference1Impl(AppLifecycle::class.java, "dependencyContainer", "getDependencyContainer()Ljava/lang/Object;", 0)
    )
}
