package navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import d.c_2
import de.syritia.blaetterkatalog.customer.emp.R
import fragments.MasterFragment
import resources.i0_2
import resources.o0_2
import resources.q0_2
import resources.w_2
import app.navigation2.UrlRouter
import un.p_2
import app.prefs.CrashReporting
import utils.createStartUrlBundle

/** Pads a string with one leading and three trailing spaces. */
fun padWithSpaces(str : String?)  = " " + str + "   "

/**
 * Returns the fragment id for the browser fragment belonging to the parent
 * graph of the current destination. Unknown graphs fall back to the home
 * browser fragment.
 */
fun w_2.browserFragmentIdFor(): Int {
    // A null id here falls through to the else branch and the home browser fragment.
    val id = b.f()?.c?.b?.e
    return when (id) {
        R.id.nav_home -> R.id.homeBrowserFragment
        R.id.nav_search_navigation -> R.id.searchBrowserFragment
        R.id.nav_account -> R.id.browserFragmentAccount
        R.id.nav_login -> R.id.browserFragmentLogin
        R.id.nav_cart -> R.id.browserFragmentCart
        R.id.nav_wishlist -> R.id.browserFragmentWishlist
        else -> {
            CrashReporting.log("browser fragment for graph id: $id not found")
            R.id.homeBrowserFragment
        }
    }
}

fun logNavigationFailure(url: String?, exception: Exception) {
    // A null url is logged as "home / start".
    CrashReporting.log("Failed to navigate to ${url ?: "home / start"}")
    CrashReporting.logException(exception)
}

/**
 * Navigate to the given deep link and return true if the deep link was handled.
 *
 * Input data:
 * - navHostFragment: The NavHostFragment containing the NavController for the current navigation graph.
 * - url: The deep link URL to navigate to.
 */
fun o0_2.navigateToDeepLink(navHostFragment: NavHostFragment, url: String?): Boolean {
    val inputDataUri = Uri.parse(url)
    val request = i0_2(inputDataUri, null, null)
    val activeGraphNavController = navHostFragment.S0().b.g()

    // Find the first top-level destination of the graph that matches the deep link
    val childNavController = activeGraphNavController.g.b
    val childNavControllerCount = childNavController.g()
    var matchingDeepLinkFound = false
    var matchingDeepLinkParentGraphDestinationId = R.id.nav_home
    // Only the first child graph matching the request counts, so the graph order decides ties.
    for (count in 0 until childNavControllerCount) {
        val childDestinationId = childNavController.c(count)
        val childGraph = childNavController.h(count)
        if (childGraph.k(request) != null) {
            matchingDeepLinkFound = true
            matchingDeepLinkParentGraphDestinationId = childGraph.b.e
            break
        }
    }

    when {
        matchingDeepLinkFound -> {
            val args = Bundle()
            args.putString(
                "android-support-nav:controller:deepLinkIntent",
                inputDataUri.toString()
            )
            // This navigates to the matching parent graph and passes the url as its start-url
            // bundle.
            navigateSafely(matchingDeepLinkParentGraphDestinationId, inputDataUri.toString())
            return true
        }
        else -> {
            // No graph matches: let the url router handle it in the current fragment
            val urlRouter = UrlRouter.UrlRouterProvider.provide()
            if (urlRouter != null) {
                // The current fragment must be a MasterFragment, otherwise this cast throws.
                val currentFragment = p_2.D(navHostFragment.d0().c.f()) as MasterFragment
                return urlRouter.tryRoute(inputDataUri.toString(), currentFragment)
            }
        }
    }
    // Returns false when no graph matches and no router is provided.
    return false
}

fun c_2<Intent>.launchSafely(intent: Intent) {
    // Only IllegalStateException is caught and logged. Other exceptions propagate to the caller.
    try {
        a (intent)
    } catch (illegalStateException: IllegalStateException) {
        CrashReporting.log("Failed to launch ${this.javaClass.name}")
        CrashReporting.logException(illegalStateException)
    }
}

fun w_2.navigateSafely(resId: Int, url: String?) {
    val inputDataBundle = createStartUrlBundle(url)
    // An IllegalArgumentException from navigation is logged with the url instead of being thrown.
    try {
        c (resId, inputDataBundle, null)
    } catch (illegalArgumentException: IllegalArgumentException) {
        logNavigationFailure(url, illegalArgumentException)
    }
}

fun w_2.navigateSafelyWithOptions(
    resId: Int,
    url: String?,
    navOptions: q0_2?
) {
    val inputDataBundle = createStartUrlBundle(url)
    try {
        // This behaves like navigateSafely, and navOptions may be null.
        c (resId, inputDataBundle, navOptions)
    } catch (illegalArgumentException: IllegalArgumentException) {
        logNavigationFailure(url, illegalArgumentException)
    }
}
