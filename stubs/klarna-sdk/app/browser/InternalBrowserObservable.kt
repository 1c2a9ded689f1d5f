// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the one channel between the internal
// browser and its controllers. A controller that opens the browser registers (notifyObservers), and
// so does the browser's activity (removeObserver when it goes); what one sends (sendBroadcast) goes
// to all registered.
package app.browser

class InternalBrowserObservable {
    private val observers = LinkedHashSet<BrowserControllerContract>()

    /** Registers the controller; with clear set, the ones before it are dropped. */
    fun notifyObservers(controller: BrowserControllerContract, clear: Boolean) {
        if (clear) observers.clear()
        observers.add(controller)
    }

    fun removeObserver(observer: BrowserControllerContract) {
        observers.remove(observer)
    }

    fun sendBroadcast(action: String, value: String?) {
        observers.toList().forEach { it.handleAction(action, value) }
    }

    companion object {
        @JvmField
        var instance: InternalBrowserObservable? = null
    }
}
