/*
 * Process-wide singleton that receives events from ProcessLifecycleOwner and forwards them to
 * every registered LifecycleEventListener. observeProcessLifecycle must run on the main thread
 * before any event is delivered. It is also a CoroutineScope on Dispatchers.IO with a
 * SupervisorJob, so a failing child does not cancel its siblings.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class AppLifecycleObserver :
    LifecycleEventObserver,
    CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
    @JvmField
    internal var isObserving = false
    internal val listeners = mutableListOf<LifecycleEventListener>()

    /**
     * Starts observing the process lifecycle; called on the main thread.
     */
    internal fun observeProcessLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        isObserving = true
    }

    /**
     * Removes the given listener
     */
    internal fun removeListener(listener: NativeLifecycleObserver) {
        // Removes every entry equal to the listener, so duplicates go too.
        val listenerToUnsubscribe = listeners.filter { it == listener }
        listeners.removeAll(listenerToUnsubscribe)
    }

    /**
     * Called when there is a lifecycle event
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source == ProcessLifecycleOwner.get()) {
            // A snapshot lets a listener unsubscribe itself during dispatch, as
            // NativeLifecycleObserver does, without a ConcurrentModificationException.
            val listenersClone = listeners.toList()
            listenersClone.forEach {
                it.onLifecycleEvent(source, event)
            }
        }
    }

    internal companion object {
        @Volatile
        private var instance: AppLifecycleObserver? = null

        @Throws(IllegalStateException::class)
        internal fun getInstance(): AppLifecycleObserver {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads from each creating one.
            return instance
                ?: synchronized(this) {
                instance
                    ?: AppLifecycleObserver().also {
                        instance = it
                    }
                }
        }
    }
}
