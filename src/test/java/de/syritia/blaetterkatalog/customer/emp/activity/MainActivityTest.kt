/*
 * Builds the intent that startMainActivity starts from a plain FragmentActivity, then starts
 * MainActivity with that same intent through Robolectric. It waits for the home BrowserFragment's
 * WebView to load the start URL, then selects each bottom navigation item in turn and checks which
 * destination of the nav controller becomes current. The OnlineShop rule supplies the server URL
 * the start page is compared against, and the waitFor polling that the asynchronous page load
 * needs.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.prefs.startMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity, started as StartUpActivity starts it, shows the shop's start page in the home tab and
 * its bottom navigation switches between the graphs of nav_main.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun showsTheShopStartPageAndSwitchesTabs() {
        // The intent StartUpActivity's startMainActivity builds.
        val starter = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Robolectric records the start instead of running it, so the intent can be read back,
        // checked for its NormalStart extra and reused below.
        starter.startMainActivity(false)
        val intent: Intent = shadowOf(starter).nextStartedActivity
        assertTrue(intent.getBooleanExtra("NormalStart", false))

        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()

        // Home tab: the BrowserFragment loads the shop's start URL into its WebView.
        assertEquals(R.id.homeBrowserFragment, activity.navController.currentDestination!!.id)
        val home = activity.navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        val webView = home.requireView().findViewById<WebView>(R.id.webview)!!
        // The page is not loaded yet when setup returns, so the URL is polled.
        shop.waitFor("the start page") { shadowOf(webView).lastLoadedUrl != null }
        val startUrl = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // The start URL may carry a query, so it is compared without one: for example, url +
        // "/?a=1" becomes url + "/".
        assertEquals(shop.server.url + "/", startUrl.buildUpon().clearQuery().build().toString())

        // Each tab goes through NavigationItemHandler to its graph's start destination.
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Each pair is a menu item id and the destination it should open; home comes last, so the
        // loop ends on the tab it started from.
        val tabs = listOf(
            R.id.nav_search_navigation to R.id.searchNavigationFragment,
            R.id.nav_account to R.id.myEmpFragment,
            R.id.nav_cart to R.id.browserFragmentCart,
            R.id.nav_wishlist to R.id.browserFragmentWishlist,
            R.id.nav_home to R.id.homeBrowserFragment,
        )
        for ((tab, start) in tabs) {
            bottomNavigation.selectedItemId = tab
            // Runs the navigation that the selection posted to the main looper before the
            // destination is read.
            shadowOf(Looper.getMainLooper()).idle()
            // The tab's resource entry name is the failure message, so a failing run names the
            // tab.
            assertEquals(activity.resources.getResourceEntryName(tab), start, activity.navController.currentDestination!!.id)
            assertEquals(tab, bottomNavigation.selectedItemId)
        }
        controller.pause().stop().destroy()
    }
}
