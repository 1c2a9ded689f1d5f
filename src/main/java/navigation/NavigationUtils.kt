package navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.MasterFragment
import app.navigation2.UrlRouter
import app.prefs.CrashReporting
import app.prefs.createStartUrlBundle

object NavigationUtils {

/** Pads a string with one leading and three trailing spaces. */
@JvmStatic
fun padWithSpaces(str : String?)  = " " + str + "   "

/**
 * Returns the fragment id for the browser fragment belonging to the parent
 * graph of the current destination. Unknown graphs fall back to the home
 * browser fragment.
 */
@JvmStatic
fun browserFragmentIdFor(navController: NavController): Int {
    // A null id here falls through to the else branch and the home browser fragment.
    val id = navController.currentDestination?.parent?.id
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

@JvmStatic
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
@JvmStatic
fun navigateToDeepLink(navController: NavController, navHostFragment: NavHostFragment, url: String?): Boolean {
    val inputDataUri = Uri.parse(url)
    val request = NavDeepLinkRequest.Builder.fromUri(inputDataUri).build()
    val activeGraphNavController = navHostFragment.navController.graph

    // Find the first top-level destination of the graph that matches the deep link
    val childNavController = activeGraphNavController.iterator()
    var matchingDeepLinkFound = false
    var matchingDeepLinkParentGraphDestinationId = R.id.nav_home
    // Only the first child graph matching the request counts, so the graph order decides ties.
    while (childNavController.hasNext()) {
        val childGraph = childNavController.next()
        if (childGraph.hasDeepLink(request)) {
            matchingDeepLinkFound = true
            matchingDeepLinkParentGraphDestinationId = childGraph.id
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
            navigateSafely(navController, matchingDeepLinkParentGraphDestinationId, inputDataUri.toString())
            return true
        }
        else -> {
            // No graph matches: let the url router handle it in the current fragment
            val urlRouter = UrlRouter.UrlRouterProvider.provide()
            if (urlRouter != null) {
                // The current fragment must be a MasterFragment, otherwise this cast throws.
                val currentFragment = navHostFragment.childFragmentManager.fragments.lastOrNull() as MasterFragment
                return urlRouter.tryRoute(inputDataUri.toString(), currentFragment)
            }
        }
    }
    // Returns false when no graph matches and no router is provided.
    return false
}

@JvmStatic
fun launchSafely(launcher: ActivityResultLauncher<Intent>, intent: Intent) {
    // Only IllegalStateException is caught and logged. Other exceptions propagate to the caller.
    try {
        launcher.launch (intent)
    } catch (illegalStateException: IllegalStateException) {
        CrashReporting.log("Failed to launch ${launcher.javaClass.name}")
        CrashReporting.logException(illegalStateException)
    }
}

@JvmStatic
fun navigateSafely(navController: NavController, resId: Int, url: String?) {
    val inputDataBundle = createStartUrlBundle(url)
    // An IllegalArgumentException from navigation is logged with the url instead of being thrown.
    try {
        navController.navigate (resId, inputDataBundle, null)
    } catch (illegalArgumentException: IllegalArgumentException) {
        logNavigationFailure(url, illegalArgumentException)
    }
}

@JvmStatic
fun navigateSafelyWithOptions(
    navController: NavController,
    resId: Int,
    url: String?,
    customOptions: NavOptions?
) {
    val inputDataBundle = createStartUrlBundle(url)
    try {
        // This behaves like navigateSafely, and customOptions may be null.
        navController.navigate (resId, inputDataBundle, customOptions)
    } catch (illegalArgumentException: IllegalArgumentException) {
        logNavigationFailure(url, illegalArgumentException)
    }
}
}
