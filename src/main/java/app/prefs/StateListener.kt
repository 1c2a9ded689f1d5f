/*
 * Receives the online flag each time NetworkStateMonitor reports a change in connectivity.
 */
package app.prefs

interface StateListener {
    fun onStateChanged(isOnline: Boolean)
}
