/*
 * Opens a Custom Tab through a connected custom tabs service, using the Uri and intent held by the
 * service manager rather than the intent passed to the constructor. The reported launch state
 * mirrors the manager's app session and falls back to PREPARED when there is no session. attach
 * opens the page only when both the binding Uri and the launch intent are present; otherwise it
 * logs and returns.
 */
package app.customtabs

import android.app.Activity
import androidx.browser.customtabs.CustomTabsIntent
import app.launch.LaunchState
import app.launch.LaunchType
import logging.KlarnaLogger as Logger
import customtabs.CustomTabsServiceManager

class ServiceCustomTabsLauncher(
    private val customTabsServiceManager: CustomTabsServiceManager,
    customTabsIntent: CustomTabsIntent
) :
    ActivityHost {

    override val permissionRequests: CustomTabsIntent = customTabsIntent

    override val navigationCallbacks: LaunchType
        get() = LaunchType.SERVICE_CONNECTION

    override val downloadCallbacks
        get() = customTabsServiceManager.appSession?.state ?: LaunchState.PREPARED

    override fun attach(activity: Activity) {
        val manager = customTabsServiceManager
        val uri = manager.binding?.uri
        if (uri == null) {
            Logger.log(manager, "Uri is null, cannot show")
            return
        }
        val intent = manager.launchIntent
        if (intent == null) {
            Logger.log(manager, "CustomTabsIntent is null, cannot show")
            return
        }
        // The state is set before launchUrl, so readers of downloadCallbacks already see LAUNCHED;
        // any other state stays unchanged, and without a session the page still opens.
        manager.appSession?.let { session ->
            val state = session.state
            // Only a session that has not been shown yet moves to LAUNCHED
            if (state == LaunchState.PREPARED || state == LaunchState.WARMED_UP) {
                session.state = LaunchState.LAUNCHED
            }
        }
        intent.launchUrl(activity, uri)
    }
}
