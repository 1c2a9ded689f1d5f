package app.navigation

import android.net.Uri
import app.customtabs.ActivityHost
import app.customtabs.ServiceCustomTabsLauncher
import app.customtabs.UriCustomTabsLauncher
import app.launch.LaunchType

/**
 * Handles the result of attempting to launch a Service Custom Tab,
 * deciding whether to fallback to a regular URI Intent.
 *
 * @param handleUri URI fallback handling.
 * @param navigation Navigation object
 * @param uri URI to launch.
 */
class UriLinkHandler(
    private val handleUri: (ActivityHost) -> Unit,
    private val navigation: CustomTabsNavigation,
    private val uri: Uri,
) : (Boolean) -> Unit {

    /**
     * Processes the connection result and initiates the appropriate launcher.
     *
     * @param connectionSuccess True if a Custom Tabs service connection was successfully established.
     */
    override fun invoke(connectionSuccess: Boolean) {
        // Read from the shared manager, not from this handler.
        val intent = CustomTabsNavigation.instance.launchIntent
        // Both are required. A successful connection without an intent still takes the fallback.
        if (connectionSuccess && intent != null) {
            handleUri(ServiceCustomTabsLauncher(CustomTabsNavigation.instance, intent))
        } else {
            // On fallback the shared manager is unbound and launchMode records DIRECT_INTENT
            // before the plain URI launcher is handed over.
            CustomTabsNavigation.instance.unbind()
            navigation.launchMode = LaunchType.DIRECT_INTENT
            handleUri(UriCustomTabsLauncher(uri))
        }
    }
}
