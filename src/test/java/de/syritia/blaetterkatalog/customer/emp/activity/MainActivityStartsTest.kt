package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.auth.callbacks.FragmentClickListener
import app.prefs.DataStorePreferences
import app.welcome.LanguageFragment
import app.welcome.WelcomeFinishFragment
import app.welcome.WelcomeFragment
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startMain
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import updateinfo.FeaturePageFragment
import webtrekk.android.sdk.core.WebtrekkImpl
import webtrekk.android.sdk.events.eventParams.CampaignParameters

/**
 * MainActivity's other starts and results: a deep link in the start intent, links tapped in other apps, the welcome wizard's
 * registration button, and the results 10 and 500 of a screen started through activityLauncher.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartsTest {
    @get:Rule
    val shop = OnlineShop()

    private fun webView(host: NavHostFragment): WebView {
        shadowOf(Looper.getMainLooper()).idle()
        val browser = host.childFragmentManager.primaryNavigationFragment as BrowserFragment
        // The page loads once the browser's start check returns from its io thread.
        return browser.requireView().findViewById<WebView>(R.id.webview)!!.also { shop.waitFor("the page") { shadowOf(it).lastLoadedUrl != null } }
    }

    @Test
    fun deepLinksOpenTheirGraphOrGoToTheRouter() {
        // empapp://home is nav_home's deep link: the home graph opens with the link's shop page.
        val home = startMain(Uri.parse("empapp://home"))
        assertEquals(R.id.homeBrowserFragment, home.navController.currentDestination!!.id)
        assertEquals(shop.server.url + "/home", shadowOf(webView(home.navHostFragment)).lastLoadedUrl)

        // A payment confirmation link of the shop matches no graph: the router opens the cart tab.
        val cart = startMain(Uri.parse("https://www.storefront-de.example/Adyen-ShowConfirmation?x=1"))
        assertEquals(R.id.browserFragmentCart, cart.navController.currentDestination!!.id)
        assertEquals("https://www.storefront-de.example/Adyen-ShowConfirmation?x=1", shadowOf(webView(cart.navHostFragment)).lastLoadedUrl)
    }

    @Test
    fun linksTappedInOtherAppsReachThePagesThatReadThem() {
        // A later start, with "what's new" seen: the start goes on to the main screen.
        laterStart()
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, "en_XX")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion, "26.11")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        // The system finds the app's activity for the link through the manifest and starts it; the start hands the link on.
        fun tapped(link: String): MainActivity {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            val found = ApplicationProvider.getApplicationContext<Context>().packageManager.resolveActivity(view, 0)!!.activityInfo
            val start = Robolectric.buildActivity(StartUpActivity::class.java, view.setClassName(found.packageName, found.name)).setup()
            shop.waitFor("MainActivity") { shadowOf(start.get()).peekNextStartedActivity() != null }
            val main = shadowOf(start.get()).nextStartedActivity
            // Left for the main screen: the start stops listening to the network, as it does when paused.
            start.pause()
            return Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        }

        // The shop's link to its home opens that page of the shop the start chose.
        val home = tapped("empapp://home")
        assertEquals(DataStorePreferences.readApiUrl() + "/home", shadowOf(webView(home.navHostFragment)).lastLoadedUrl)

        // A PDF of the shop reaches the page, which hands it to the chooser.
        val pdf = tapped("https://www.shop.example/agb.pdf")
        assertEquals(R.id.homeBrowserFragment, pdf.navController.currentDestination!!.id)
        val chooser = shadowOf(pdf).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Uri.parse("https://www.shop.example/agb.pdf"), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)

        // The voucher pool's link opens the vouchers, which track its campaign.
        val vouchers = tapped("empapp://show-voucherpool?wt_mc=news")
        assertEquals(R.id.draveVanFragment, vouchers.navController.currentDestination!!.id)
        assertTrue(CampaignParameters("news") in WebtrekkImpl.INSTANCE!!.sessions.value.campaigns)
    }

    @Test
    fun aTurnedMainScreenDoesNotOpenItsLinkAgain() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val pdf = startMain(Uri.parse("https://www.shop.example/agb.pdf"))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pdf).nextStartedActivity.action)
        // Turning the device makes the screen and its page again; the chooser stays closed.
        pdf.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(pdf).nextStartedActivity)
    }

    @Test
    fun screenResultsOpenTheirUrlOrReloadTheScreen() {
        val activity = startMain()
        val webView = webView(activity.navHostFragment)

        // The scan button's screen, started through activityLauncher, answers 10 with a URL to open.
        FragmentClickListener(activity, 1).onClick(null)
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BarcodeActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, 10, Intent().setData(Uri.parse(shop.server.url + "/p/4711")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shop.server.url + "/p/4711", shadowOf(webView).lastLoadedUrl)

        // 500: the current screen loads again (the browser asks the page for its location first).
        FragmentClickListener(activity, 1).onClick(null)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 500, null)
        assertEquals("(function() { return window.location.href; })();", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun wizardRegistrationButtonOpensTheRegistrationFromTheMainScreen() {
        val startUp = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        val wizard = startUp.supportFragmentManager.findFragmentByTag("welcomeWizard") as WelcomeFragment
        // The language page saves its default choice on the way, as the user passes it.
        wizard.pager!!.setCurrentItem(2, false)
        shop.waitFor("the language page") { wizard.childFragmentManager.fragments.any { it is LanguageFragment && it.view != null } }
        wizard.pager!!.setCurrentItem(3, false)
        shop.waitFor("the finish page") { wizard.childFragmentManager.fragments.any { it is WelcomeFinishFragment && it.view != null } }
        val finish = wizard.childFragmentManager.fragments.filterIsInstance<WelcomeFinishFragment>().single()
        finish.requireView().findViewById<View>(R.id.welcomeLogin)!!.performClick()

        // The online start ends in "what's new"; skipping it starts the main screen with the wizard's flag.
        shop.waitFor("what's new") { startUp.supportFragmentManager.findFragmentByTag("updateInformation")?.childFragmentManager?.fragments?.any { it is FeaturePageFragment && it.view != null } == true }
        val feature = startUp.supportFragmentManager.findFragmentByTag("updateInformation")!!.childFragmentManager.fragments.filterIsInstance<FeaturePageFragment>().single()
        feature.requireView().findViewById<View>(R.id.btn_skipFeature)!!.performClick()
        val main = shadowOf(startUp).nextStartedActivity
        assertTrue(main.getBooleanExtra("wizardLoginButtonHitFlag", false))

        // MainActivity opens LoginActivity on its registration page.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("startWithRegistration", false))
        val loginActivity = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        assertEquals(R.id.registrationFragment, loginActivity.navHostFragment.navController.currentDestination!!.id)
    }
}
