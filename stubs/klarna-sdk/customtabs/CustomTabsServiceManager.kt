// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (customtabs/CustomTabsConnection, app/customtabs/ServiceCustomTabsLauncher,
// app/navigation/*): keeps the connection to a browser's custom tabs service, its client and
// session, the redirect request it was bound for and the tab's intent built on connection. The
// launcher names the session, request and intent `session`, `launchTarget` and `customTabsIntent`;
// they are pointed at the connection's names.
package customtabs

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import callbacks.SessionCallback

class CustomTabsServiceManager {
    var ktClient: CustomTabsClient? = null
    var ktSession: CustomTabsSession? = null
    var appSession: SessionCallback? = null
    var binding: RedirectRequest? = null
    var launchIntent: CustomTabsIntent? = null
    private var connection: CustomTabsConnection? = null

    /**
     * Binds to the custom tabs service of [packageName] for [request]; [callback] hears true once
     * connected, or false at once when the service can't be bound.
     */
    fun bind(request: RedirectRequest, packageName: String?, callback: (Boolean) -> Unit) {
        unbind()
        val context = request.context
        if (context == null || packageName == null) {
            callback(false)
            return
        }
        binding = request
        val connection = CustomTabsConnection(this, callback)
        this.connection = connection
        val bound = try {
            CustomTabsClient.bindCustomTabsService(context, packageName, connection)
        } catch (e: SecurityException) {
            false
        }
        if (!bound) {
            this.connection = null
            callback(false)
        }
    }

    /** Drops the connection, if one was made, and what it kept. */
    fun unbind() {
        connection?.let { runCatching { binding?.context?.unbindService(it) } }
        connection = null
        ktClient = null
        ktSession = null
        appSession = null
        binding = null
        launchIntent = null
    }
}
