/*
 * Drives MainActivity's categories tab under Robolectric against the OnlineShop rule's server,
 * checking where a category click leads and how favourites pass between the tree, the favourites
 * screen and the server. Every test enters through categoriesTab, which starts MainActivity,
 * selects the tab and drains the main looper so that screen() reads the tab's fragment. row climbs
 * from a found label to its list row, where the click target and the favourite toggle are looked
 * up. favoritesScreen builds SearchFavoritesActivity from the intent MainActivity started for a
 * result, and it returns that intent so the result can be fed back.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.ToggleButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import app.prefs.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.SearchFavoritesActivity
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The categories tab: the category tree from getNavigation, a category opening the shop page with
 * the category cookie, and the favourites (getFavs / updateFavs) of a logged-in user.
 */
@RunWith(RobolectricTestRunner::class)
class SearchNavigationFragmentTest {
    @get:Rule
    val shop = OnlineShop()

    private fun categoriesTab(): MainActivity {
        laterStart()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_search_navigation
        // Drains pending main-thread work so that the tab selection's navigation has run before
        // screen() is read.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The !! throws if no fragment is the primary navigation fragment yet, so call this only after
     * the looper has been idled.
     */
    private fun MainActivity.screen() = navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView()
    /**
     * Assumes the label sits exactly two levels below its row view; a missing label fails here
     * with a NullPointerException.
     */
    private fun row(screen: View, name: String) = findText(screen, name)!!.parent.parent as View
    private fun favoritesScreen(main: MainActivity): Pair<SearchFavoritesActivity, Intent> {
        main.screen().findViewById<View>(R.id.favListBtn)!!.performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        // setup() takes the activity through create, start and resume, so its rows exist when the
        // caller searches the decor view.
        return Robolectric.buildActivity(SearchFavoritesActivity::class.java, started).setup().get() to started
    }

    @Test
    fun aCategoryOfTheTreeOpensTheShopPageWithTheCategoryCookie() {
        val main = categoriesTab()
        // Root: the tree's items that are not tabs; a category with children opens its level.
        shop.waitFor("the categories") { findText(main.screen(), "Merchandise") != null }
        assertTrue(findText(main.screen(), "Music") == null)
        row(main.screen(), "Merchandise").findViewById<View>(R.id.navigationContent)!!.performClick()
        // The child level has to replace the root list before "Band shirts" can be found.
        shadowOf(Looper.getMainLooper()).idle()
        row(main.screen(), "Band shirts").findViewById<View>(R.id.navigationContent)!!.performClick()
        // The cookie is set asynchronously, so this polls until the host has any cookie at all.
        shop.waitFor("the cookie") { CookieManager.getInstance().getCookie("127.0.0.1") != null }

        assertEquals(R.id.searchBrowserFragment, main.navController.currentDestination!!.id)
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("_cgids_visited_catid=merch-shirts"))
    }

    @Test
    fun favouritesOnlyForALoggedInUserAndKeptByTheShop() {
        // Logged out: no favourite toggles.
        val loggedOut = categoriesTab()
        shop.waitFor("the categories") { findText(loggedOut.screen(), "Vinyl") != null }
        // The toggle is hidden, not merely unchecked, for a logged-out user.
        assertEquals(View.GONE, row(loggedOut.screen(), "Vinyl").findViewById<ToggleButton>(R.id.favoriteBtn)!!.visibility)

        // Logged in: the login's session request (LoginActivity.onLoginCompleted) loads the user's
        // favourites (getFavs); a toggle in the tree adds one, the favourites screen lists them and removes
        // one; a favourite picked there opens its page, and the return sends the favourites (updateFavs).
        shop.logIn()
        // Seeded on the server before MainActivity starts, so getFavs returns "vinyl" once the
        // login completes.
        shop.server.favourites["anna.berg@example.com"] = listOf("vinyl")
        val main = categoriesTab()
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().onLoginCompleted()
        // Waits until the favourites are stored locally, so that the tree's toggles reflect them.
        shop.waitFor("the favourites") { DataStorePreferences.readNavigationFavorite() != null }
        shop.waitFor("the categories") { findText(main.screen(), "Merchandise") != null }
        row(main.screen(), "Merchandise").findViewById<ToggleButton>(R.id.favoriteBtn)!!.performClick()
        val (favorites, request) = favoritesScreen(main)
        val screen = favorites.window.decorView
        // Hoodies is a category that is not a favourite, so the favourites screen must not list
        // it.
        assertTrue(findText(screen, "Hoodies") == null)
        assertTrue(row(screen, "Vinyl").findViewById<ToggleButton>(R.id.favoriteBtn)!!.isChecked)
        // Unchecking Vinyl removes it. With Merchandise added above, the expected list becomes
        // just "merch".
        row(screen, "Vinyl").findViewById<ToggleButton>(R.id.favoriteBtn)!!.performClick()
        row(screen, "Merchandise").findViewById<View>(R.id.navigationContent)!!.performClick()
        assertTrue(favorites.isFinishing)
        // Hands the finished screen's result code and intent to MainActivity for the original
        // request intent, as a real return would.
        shadowOf(main).receiveResult(request, shadowOf(favorites).resultCode, shadowOf(favorites).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.searchBrowserFragment, main.navController.currentDestination!!.id)
        // The server's list must end as exactly ["merch"]: "vinyl" removed and "merch" added.
        shop.waitFor("the update") { shop.server.favourites["anna.berg@example.com"] == listOf("merch") }
    }
}
