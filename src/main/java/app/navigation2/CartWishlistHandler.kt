/*
 * Opens the cart or wishlist screen for links that start with the configured cartPath. canHandle
 * both tests the link and sets isCartPage, which handle then reads, so the two must be called in
 * that order on the same instance. Both routes first clear the back stack down to the start
 * destination. The cart route then navigates to the cart a second time to replace the entry on
 * top.
 */
package app.navigation2

import navigation.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.prefs.CrashReporting
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.R
import navigation.NavigationUtils

class CartWishlistHandler : UrlHandler() {

    /**
     * Set by UrlRouterProvider to the stored API URL each time the router is provided.
     */
    var cartPath: String? = null
    var isCartPage = false

    override fun handle(
        input: String?,
        hostFragment: MasterFragment
    ) {
        try {
            val navController = NavHostFragment.findNavController(hostFragment)
            val startDestinationId = navController.graph.findStartDestination().id
            val navOptions = NavOptions.Builder()
                    .setPopUpTo(startDestinationId, false)
                    .build()

            if (isCartPage) {
                NavigationUtils.navigateSafelyWithOptions(
                        navController = navController,
                        resId = R.id.nav_cart,
                        url = input,
                        customOptions = navOptions)
                // Pops the existing cart entry inclusively and pushes a new one, leaving a single
                // cart entry on top.
                val doNotPop = NavOptions.Builder()
                        .setPopUpTo(R.id.nav_cart, true)
                        .build()
                // Clean the stack history so Cart is top
                try {
                    navController.navigate(R.id.nav_cart, null, doNotPop)
                } catch (e: IllegalArgumentException) {
                    NavigationUtils.logNavigationFailure(null, e)
                }
            } else {
                NavigationUtils.navigateSafelyWithOptions(
                        navController = navController,
                        resId = R.id.nav_wishlist,
                        url = input,
                        customOptions = navOptions)
            }
        } catch (e: IllegalStateException) {
            CrashReporting.log("Failed to navigate to cart or wishlist")
            CrashReporting.logException(e)
        }
    }

    override fun canHandle(s: String?): Boolean {
        if (s != null && !s.startsWith(cartPath ?: "")) {
            return false
        }

        // The cart test runs first, so a link containing both /cart and /wishlist opens the cart.
        // A wishlist link containing start anywhere, e.g. .../wishlist?start=0, is declined.
        if (s != null && s.contains("/cart")) {
            isCartPage = true
            return true
        } else if (s != null && s.contains("/wishlist") && !s.contains("start")) {
            isCartPage = false
            return true
        }

        return false
    }
}
