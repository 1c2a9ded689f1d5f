/*
 * Keeps a CustomTabsServiceManager in step with the Custom Tabs service. On connect it stores the
 * client, makes sure a session exists and prebuilds a launch intent for the binding's URI. On
 * disconnect it clears that state, so the next connect starts over. The callback gets true after
 * every connect, whether or not the intent could be built.
 */
package customtabs

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import callbacks.SessionCallback
import logging.KlarnaLogger.logError
import app.launch.LaunchState

/**
 * A [CustomTabsServiceConnection] implementation.
 *
 * @property customTabsServiceManager The [CustomTabsServiceManager] that keeps the client, the session and the
 * launch intent.
 * @property callback Invoked with `true` once the service has been connected.
 */
class CustomTabsConnection(
    val customTabsServiceManager: CustomTabsServiceManager,
    val callback: (Boolean) -> Unit
) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient
    ) {
        // save client
        customTabsServiceManager.ktClient = client
        // An existing session is reused; a new SessionCallback and session are made only when none
        // is stored, for example after a disconnect set it to null.
        var session = customTabsServiceManager.ktSession
        if (session == null) {
            // save session
            val sessionCallback = SessionCallback().apply {
                state = LaunchState.PREPARED
            }
            customTabsServiceManager.appSession = sessionCallback
            run {
                customTabsServiceManager.ktSession = client.newSession(sessionCallback)
            } ?: run {
                customTabsServiceManager.ktSession = null
            }
            // Reads back the stored value so that a null from newSession falls into the error
            // branch below.
            session = customTabsServiceManager.ktSession
        }
        // save intent
        if (session == null) {
            logError(customTabsServiceManager, "CustomTabsSession is null, cannot create intent")
        } else {
            val binding = customTabsServiceManager.binding
            if (binding == null) {
                logError(customTabsServiceManager, "CustomTabsServiceBinding is null, cannot create intent")
            } else {
                val uri = binding.uri
                val launchIntent = CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setSession(session)
                    .build()
                // The URI is put on the built intent, so the stored launchIntent already targets
                // the page.
                launchIntent.intent.data = uri
                customTabsServiceManager.launchIntent = launchIntent
            }
        }
        callback(true)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        customTabsServiceManager.apply {
            ktClient = null
            ktSession = null
            // The callback's state is marked before the manager drops its reference to it.
            appSession?.state = LaunchState.DISCONNECTED
            appSession = null
            binding = null
        }
    }
}
