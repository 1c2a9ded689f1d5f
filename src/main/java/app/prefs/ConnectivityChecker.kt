/*
 * Gives a one-off online answer by checking the capabilities of the network that is active right
 * now.
 */
package app.prefs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object ConnectivityChecker {
    fun isOnline(context: Context): Boolean {
        val connectivityManager: ConnectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Online means the active network has capabilities, advertises the internet capability and
        // uses Ethernet, Wi-Fi or cellular. No active network gives null capabilities and so
        // false, as does a network with none of those three transports. The internet capability
        // does not prove that the network was validated.
        return (
                !(null == networkCapabilities || !networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )) && (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        )
                )
    }
}
