/*
 * Recognizes deep links that lead back into the cart or checkout flow and opens the cart screen
 * for them. canHandle accepts a link only when its scheme, host suffix, path and query parameters
 * all pass. handle then navigates to the cart destination with the link rewritten to https, after
 * clearing the back stack to the graph's start.
 */
package app.navigation2

import android.net.Uri
import navigation.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import navigation.NavigationUtils
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.R

class CartNavigationHandler : UrlHandler() {
    private val allowedHosts = arrayListOf(
        ".store-online.com.example", ".store.de.example", ".store.at.example", ".store-online.ch.example", ".store-online.it.example",
        ".store.fi.example", ".store-shop.no.example", ".store.co.uk.example", ".store.ie.example", ".store-shop.cz.example",
        ".store-online.es.example", ".store-shop.se.example", ".store-shop.dk.example", ".brand.nl.example", ".brand.be.example",
        ".store-online.be.example", ".store-online.fr.example", ".store-shop.sk.example", ".store-shop.pl.example",
    )

    override fun handle(nextView: String?, fragment: MasterFragment) {
        val navController = NavHostFragment.findNavController(fragment)
        val startDestinationId = navController.graph.findStartDestination().id
        // Pops back to the graph's start destination.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(startDestinationId, false)
            .build()
        NavigationUtils.navigateSafelyWithOptions(navController, R.id.nav_cart, nextView?.replace("storeapp://", "https://"), navOptions)
    }

    override fun canHandle(incomingNavigationItem: String): Boolean {
        if (incomingNavigationItem.startsWith("storeapp://", false) || incomingNavigationItem.startsWith("https://", false)) {
            val host = Uri.parse(incomingNavigationItem).host
            if (host != null) {
                if (allowedHosts.isNotEmpty()) {
                    for (allowedHost in allowedHosts) {
                        if (host.endsWith(allowedHost, ignoreCase = false)) {
                            val url = Uri.parse(incomingNavigationItem).path
                            // The path checks are case-sensitive substring tests: "/checkout/cart"
                            // passes, but "/Cart" does not.
                            if (url != null && (url.contains("revieworder", ignoreCase = false) || url.contains("billing", ignoreCase = false) || url.contains("bsccontinuepaypal", ignoreCase = false) || url.contains("bscmembership-bscpaymentsetting", ignoreCase = false) || url.contains("cart", ignoreCase = false))) {
                                val uri = Uri.parse(incomingNavigationItem)
                                val token = uri.getQueryParameter("token")
                                val payerId = uri.getQueryParameter("PayerID")
                                if ((token != null && payerId != null) || (uri.getQueryParameter("approval_token_id") != null && uri.getQueryParameter("approval_session_id") != null)) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }
}
