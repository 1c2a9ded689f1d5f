// Stand-in for the marketing SDK's (Emarsys, not served) app lifecycle observer: keeps whether the app is in the
// foreground (the SDK's session runs while it is).
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleListener : LifecycleEventListener, LifecycleEventObserver {
    @Volatile
    var inForeground = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = onLifecycleEvent(source, event)

    override fun onLifecycleEvent(activity: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> inForeground = true
            Lifecycle.Event.ON_STOP -> inForeground = false
            else -> {}
        }
    }
}
