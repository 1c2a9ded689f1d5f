package app.ui

import android.net.Uri
import android.view.View
import androidx.navigation.NavDeepLinkRequest
import navigation.NavigationUtils
import app.navigation2.UrlRouter
import app.prefs.TrackingHelper
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * The `OrdersClickListener` class is an implementation of View.OnClickListener
 * that handles clicks on the orders button.
 *
 * @param fragment The `AccountLoggedInFragment` instance associated with this listener,
 * allowing the listener to interact with the fragment's UI and state.
 */
class OrdersClickListener(private val fragment: AccountLoggedInFragment) : View.OnClickListener {
    /**
     * Records the tracking event, then opens the order list through the deep link or else in the
     * browser fragment.
     */
    override fun onClick(v: View?) {
        TrackingHelper.trackCookieEvent("Button.Myaccount", "Navigation", "toBestellungen")
        val url = fragment.getString(R.string.app_order_list_url)
        val parsedUrl = Uri.parse(url)
        val controller = fragment.navController
        // Use the deep link only when the navigation graph handles it
        if (controller != null && controller.graph.hasDeepLink(NavDeepLinkRequest.Builder.fromUri(parsedUrl).build())) {
            // When UrlRouter.UrlRouterProvider.provide() is null the click does nothing, because the return below
            // still skips the browser fallback.
            if (UrlRouter.UrlRouterProvider.provide() != null) {
                controller.navigate(parsedUrl)
            }
            return
        }
        // With no nav controller the click does nothing.
        controller?.let { NavigationUtils.navigateSafely(it, R.id.action_myEmpFragment_to_browserFragment, url) }
    }
}
