/*
 * Acts as a ConnectivityManager callback and passes online or offline changes to registered
 * listeners; it must be registered with networkRequest before any callbacks arrive.
 * availableNetworks holds every live network, so a loss reports offline only once none remain.
 * online holds the last reported state so that repeated events are dropped. Adding a listener
 * notifies every listener with a fresh ConnectivityChecker reading.
 */
package app.prefs

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.ui2.BaseActivity

object NetworkStateMonitor : ConnectivityManager.NetworkCallback() {
    interface StateListener : app.prefs.StateListener
    @JvmField val instance = this

    val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    private val listeners = ArrayList<StateListener>()
    private val availableNetworks = HashSet<Network>()
    private val lock = Any()
    private var online = true

    fun addListener(
        context: BaseActivity,
        listener: StateListener
    ) {
        synchronized(lock) { listeners.add(listener) }
        notifyListeners(ConnectivityChecker.isOnline(context), true)
    }

    private fun notifyListeners(isOnline: Boolean, startup: Boolean) {
        // Callback events that match the last reported state are dropped, but startup skips this
        // check. Example: with online true, a second network's onAvailable reports nothing.
        if (!startup && online == isOnline) {
            return
        }

        synchronized(lock) {
            for (listener in listeners) {
                listener.onStateChanged(isOnline)
                online = isOnline
            }
        }
    }

    fun removeListener(listener: StateListener) {
        synchronized(lock) { listeners.remove(listener) }
    }

    override fun onAvailable(network: Network) {
        synchronized(lock) { availableNetworks.add(network) }
        notifyListeners(true, false)
    }

    override fun onLost(network: Network) {
        val noneLeft = synchronized(lock) {
            availableNetworks.remove(network)
            availableNetworks.isEmpty()
        }
        if (noneLeft) {
            notifyListeners(false, false)
        }
    }

    override fun onUnavailable() {
        notifyListeners(false, false)
    }
}
