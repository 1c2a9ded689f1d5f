/*
 * Drives MainActivity under Robolectric against the OnlineShop rule's server to check where links
 * end up. Each test starts the activity and passes a link through the WebView client, UrlRouter or
 * a tapped view. It then idles the main looper so navigation and activity starts settle, and reads
 * either the nav controller's destination or the next intent the shadow application recorded. The
 * tests cover a table of shop-page links, a foreign-country deep link with its shop-switch dialog,
 * and the account menu built from stored sections.
 */
package app.navigation2

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.prefs.DataStorePreferences
import app.ui.MasterFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.linkClick
import de.syritia.blaetterkatalog.customer.emp.startMain
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountSection
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links from the shop page, a deep link and the account menu go where UrlRouter's handlers send them. */
@RunWith(RobolectricTestRunner::class)
class LinkRoutingTest {
    @get:Rule
    val shop = OnlineShop()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The primary navigation fragment of the nav host is the screen on show; the cast requires it
     * to be a MasterFragment, which router.route takes.
     */
    private fun MainActivity.current() = navHostFragment.childFragmentManager.primaryNavigationFragment as MasterFragment
    private fun MainActivity.destination() = navController.currentDestination!!.id
    /**
     * Pops the next recorded intent, so each call uses up one start and null means nothing was
     * started since the last call.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun aLinkClickedInTheShopPageOpensTheCartTab() {
        val activity = startMain()
        val home = activity.current() as BrowserFragment
        val webView = home.requireView().findViewById<WebView>(R.id.webview)!!
        val link = "${shop.server.url}/cart"

        // true means the app took the link instead of letting the WebView load it. The navigation
        // it triggers is posted, hence the idle before checking the destination.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, linkClick(link)))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.browserFragmentCart, activity.destination())
    }

    @Test
    fun eachHandlerTakesItsLinksFromTheShopPage() {
        val activity = startMain()
        val api = shop.server.url
        val router = UrlRouter.UrlRouterProvider.provide()!!
        // Robolectric's MimeTypeMap starts empty, so pdf is mapped here for the .pdf rows of the
        // table.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        // Both return a predicate on the started intent for a given URL. A custom tab is told
        // apart from a plain view by the custom tabs session extra.
        val customTab = { url: String -> { i: Intent -> i.action == Intent.ACTION_VIEW && i.data.toString() == url && i.hasExtra("android.support.customtabs.extra.SESSION") } }
        val view = { url: String -> { i: Intent -> i.action == Intent.ACTION_VIEW && i.data.toString() == url } }
        // link -> the destination it opens, or the intent it starts
        val links = listOf<Pair<String, Any>>(
            "$api/checkoutAppLogin?target=cart" to { i: Intent -> i.component?.className == LoginActivity::class.java.name && i.getBooleanExtra("displayGuestLogin", false) },
            "https://www.store.de.example/Login-Login" to { i: Intent -> i.component?.className == LoginActivity::class.java.name && !i.getBooleanExtra("displayGuestLogin", true) },
            "$api/cart" to R.id.browserFragmentCart,
            "$api/wishlist" to R.id.browserFragmentWishlist,
            "https://shop.storefront-de.example/Adyen-ShowConfirmation?orderID=1" to R.id.browserFragmentCart,
            "https://www.store.de.example/bsccontinuepaypal?token=t&PayerID=p" to R.id.browserFragmentCart,
            "$api/de/BSCMembership-BscCard" to R.id.bscCardFragment,
            "https://pay.ideal.nl/transaction/1" to customTab("https://pay.ideal.nl/transaction/1"),
            "https://www.sandbox.paypal.com/checkoutnow?token=t" to { i: Intent -> customTab("https://www.sandbox.paypal.com/checkoutnow?token=t")(i) && i.getIntExtra("androidx.browser.customtabs.extra.SHARE_STATE", -1) == 2 },
            "https://m.shop.example/p/1?c=2" to customTab("https://www.shop.example/p/1?c=2"),
            "https://www.facebook.com/emp" to customTab("https://www.facebook.com/emp"),
            "https://get.adobe.com/reader" to customTab("market://details?id=com.adobe.reader"),
            "tel:089 12-34/5" to view("tel:08912345"),
            "mailto:service@shop.example" to view("mailto:service@shop.example"),
            "https://maps.google.com/?q=Berlin" to customTab("https://maps.google.com/?q=Berlin"),
            "http://www.example.org/info" to customTab("http://www.example.org/info"),
            "https://www.shop.example/catalog.pdf" to { i: Intent -> i.action == Intent.ACTION_CHOOSER && (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type == "application/pdf") },
            "https://www.shop.example/AGB Datei.pdf" to view("https://www.shop.example/AGB Datei.pdf"),
            "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end" to { i: Intent -> i.`package` == "com.example.scanner" && i.data.toString() == "zxing://scan/" && i.hasCategory(Intent.CATEGORY_BROWSABLE) },
            "https://www.shop.example/Login-OAuthReentryGooglePlus?code=1" to R.id.homeBrowserFragment,
        )
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        for ((link, expected) in links) {
            bottomNavigation.selectedItemId = R.id.nav_home
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(link, router.route(link, activity.current()))
            shadowOf(Looper.getMainLooper()).idle()
            val started = nextStarted()
            if (expected is Int) {
                // Comparing entry names instead of raw ids puts readable destination names in a
                // failure message.
                assertEquals(link, activity.resources.getResourceEntryName(expected), activity.resources.getResourceEntryName(activity.destination()))
                assertNull(link, started)
            } else {
                // The table holds Any; every non-Int entry is a (Intent) -> Boolean lambda, so the
                // unchecked cast holds.
                @Suppress("UNCHECKED_CAST")
                assertTrue("$link started $started", started != null && (expected as (Intent) -> Boolean)(started))
            }
        }
        // An https link to a site no handler knows stays in the WebView.
        assertFalse(router.route("https://www.example.org/", activity.current()))

        // An intent link no app takes opens its fallback URL in the browser fragment.
        shadowOf(app).checkActivities(true)
        // With checkActivities(true), a start that no activity resolves fails, which makes the
        // router fall back to browser_fallback_url. The URL-encoded fallback must arrive decoded
        // as the browser fragment's start URL.
        assertTrue(router.route("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=https%3A%2F%2Fwww.shop.example%2Fscan;end", activity.current()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.shop.example/scan", activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY))
    }

    @Test
    fun anotherCountrysShopLinkOffersTheShopSwitchOrTheBrowser() {
        // Logged in with a token the shop issued.
        shop.server.accessTokens["user-token"] = System.currentTimeMillis() + 3_600_000
        // A token the server accepts for an hour, stored as the device token with a matching
        // expiry and the logged-in flag, makes the app start logged in.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.deviceToken, "user-token")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.deviceTokenExpires, System.currentTimeMillis() + 3_600_000)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.settingsLoggedIn, true)
        val link = "https://www.storefront-at.example/band-merch/"
        // Starting on another country's shop link makes MainActivity show the shop-switch dialog
        // under the tag customDialogTag.
        val activity = startMain(Uri.parse(link))
        val dialog = activity.supportFragmentManager.findFragmentByTag("customDialogTag") as DialogFragment
        val buttons = dialog.requireView()

        // The other button opens the link in an external browser, for this shop.
        buttons.findViewById<View>(R.id.leftButton)!!.performClick()
        val browser = nextStarted()!!
        assertEquals("com.android.chrome", browser.`package`)
        // The external browser gets the link with forceThisShop=1 appended.
        assertEquals("$link?forceThisShop=1", browser.data.toString())

        // "Switch shop" logs out, asks for the link's shop, keeps the link and restarts the app.
        buttons.findViewById<View>(R.id.rightButton)!!.performClick()
        // The switch runs asynchronously, so the server calls are read only after the activity is
        // finishing.
        shop.waitFor("the restart") { activity.isFinishing }
        val calls = shop.server.requests.map { it.substringAfterLast('/') }
        // The last path segment names each call. The in 0 until check requires logout to be
        // present (indexOf gives -1 when absent) and to come before the instance lookup.
        assertTrue(calls.toString(), calls.indexOf("doLogoutByToken") in 0 until calls.indexOf("getInstanceByUrl"))
        assertFalse(DataStorePreferences.isLoggedIn())
        assertEquals(link, DataStorePreferences.readValueBlocking(DataStorePreferences.shopSwitchDeepLinkUrl))
        assertEquals("${shop.server.url}/at/", DataStorePreferences.readApiUrl())
        val restart = nextStarted()!!
        assertEquals("de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity", restart.component!!.className)
        // NEW_TASK with CLEAR_TASK restarts at StartUpActivity on a fresh task, dropping the
        // current stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        // The restarted app's home page opens the kept link, once.
        val home = startMain().current() as BrowserFragment
        val page = home.requireView().findViewById<WebView>(R.id.webview)!!
        shop.waitFor("the kept link") { shadowOf(page).lastLoadedUrl == link }
        // Once the restarted home page has loaded the kept link, the stored link is reset to an
        // empty string, so it opens only once.
        assertEquals("", DataStorePreferences.readValueBlocking(DataStorePreferences.shopSwitchDeepLinkUrl))

        // The app's own links belong to this shop: no switch is offered.
        assertNull(startMain(Uri.parse("empapp://home")).supportFragmentManager.findFragmentByTag("customDialogTag"))
    }

    @Test
    fun accountMenuLinksOpenTheAccountBrowserAndTheVouchers() {
        val item = { i: Int, name: String, type: String, target: String -> MyEmpListItem(i, name, type, target, name) }
        val sections = AccountItems(listOf(
            AccountSection("My account", 0, listOf(item(0, "Vouchers", "native", "empapp://show-voucherpool"))),
            AccountSection("Service", 1, listOf(item(0, "Help", "webviewLink", "${shop.server.url}/help"))),
        ))
        // The sections are stored as JSON before the activity starts, so the account tab builds
        // its menu from them. A webviewLink item opens the account browser at its target, and the
        // native voucher item opens a native screen.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.myEmpListSections, DataStorePreferences.gson.toJson(sections))
        val activity = startMain()
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Each click first goes back to the account tab, since the previous click navigated away
        // from the menu.
        val clickItem = { name: String ->
            bottomNavigation.selectedItemId = R.id.nav_account
            shadowOf(Looper.getMainLooper()).idle()
            findText(activity.current().requireView(), name)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        clickItem("Help")
        assertEquals(R.id.browserFragmentAccount, activity.destination())
        assertEquals("${shop.server.url}/help", activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY))
        clickItem("Vouchers")
        assertEquals(R.id.draveVanFragment, activity.destination())
    }
}
