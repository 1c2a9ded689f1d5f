/*
 * Kind 0 calls two container factories, then returns a DefaultInternal. Any other kind attaches a
 * ComponentLifecycleObserver to a lifecycle-aware component's lifecycle and returns Unit.
 */
package app.di

import common.DefaultInternal
import io.Function0
import owner.ComponentLifecycleObserver
import owner.LifecycleAwareComponent

class LifecycleObserverFactory(
    private val container: Any,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val appContainer = container as AppContainer
            // Both results are discarded; the calls run only before the DefaultInternal is built.
            appContainer.requestManager()
            appContainer.mobileEngageRequestModelFactory()
            DefaultInternal(1)
        }
        else -> {
            val lifecycleOwner = container as LifecycleAwareComponent
            lifecycleOwner.lifecycle.addObserver(ComponentLifecycleObserver(lifecycleOwner))
            Unit
        }
    }
}
