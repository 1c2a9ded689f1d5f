package app.navigation2

import android.net.Uri
import navigation.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.R
import navigation.NavigationUtils

class CartDeepLinkHandler : UrlHandler() {

    /**
     * Each suffix starts with a dot, so only subdomains such as shop.storefront-de.example match;
     * the bare storefront-de.example does not.
     */
    private val cartHosts = arrayListOf(
            ".storefront-com.example", ".storefront-de.example", ".storefront-at.example", ".storefront-ch.example", ".storefront-it.example", ".storefront-fi.example",
            ".storefront-no.example", ".storefront-uk.example", ".storefront-ie.example", ".storefront-cz.example", ".storefront-es.example", ".storefront-se.example",
            ".storefront-dk.example", ".outlet-nl.example", ".outlet-be.example", ".storefront-be.example", ".storefront-fr.example", ".storefront-sk.example",
            ".storefront-pl.example"
    )

    override fun handle(input: String?, hostFragment: MasterFragment) {
        val navController = NavHostFragment.findNavController(hostFragment)
        val startDestinationId = navController.graph.findStartDestination().id
        // Pops everything above the start destination, keeping it.
        val navOptions = NavOptions.Builder()
                .setPopUpTo(startDestinationId, false)
                .build()
        val cartUrl: String? = input?.replace("empapp://", "https://")

        NavigationUtils.navigateSafelyWithOptions(
                navController = navController,
                resId = R.id.nav_cart,
                url = cartUrl,
                customOptions = navOptions)
    }

    override fun canHandle(incomingNavigationItem: String): Boolean {
        if (incomingNavigationItem.startsWith("empapp://") || incomingNavigationItem.startsWith("https://")) {
            val host = Uri.parse(incomingNavigationItem).host
            if (host != null && cartHosts.isNotEmpty()) {
                // Hosts match by domain suffix, e.g. shop.storefront-de.example; a cart host and the
                // Adyen confirmation marker are both required.
                val isCartHost = cartHosts.any { host.endsWith(it) }
                val isAdyenConfirmation = incomingNavigationItem.contains("Adyen-ShowConfirmation")

                return isCartHost && isAdyenConfirmation
            }
        }
        // A link with any other scheme, or one whose host cannot be parsed, is rejected.
        return false
    }
}
