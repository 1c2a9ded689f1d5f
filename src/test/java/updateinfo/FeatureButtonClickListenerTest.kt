/*
 * Robolectric tests of the what's-new screen shown at start-up. The first test builds
 * StartUpActivity after laterStart() and a stored locale, then clicks the try-out button on the
 * one feature page. It follows the started intent into a real MainActivity and checks that the
 * home tab's web view loads the link as a shop page. The second test hosts
 * UpdateInformationFragment alone in a plain FragmentActivity, with two features written to
 * preferences beforehand. It checks when the try-out button is visible and that skip walks through
 * the pages and then starts MainActivity.
 */
package updateinfo

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.prefs.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.startup.updateInformation.UpdateInformationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A start after an update shows "what's new"; its try-out button opens the feature's link in the main screen. */
@RunWith(RobolectricTestRunner::class)
class FeatureButtonClickListenerTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun tryOutOpensTheFeatureLinkInTheMainScreen() {
        laterStart()
        // The locale is stored before the activity is built, so the start-up screen reads it on
        // its first start; the assertion on "Try it out" depends on it.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, "en_XX")
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = controller.get()

        // Waits until the child fragment manager holds a feature page whose view exists, since
        // findViewById is only possible on an inflated view.
        shop.waitFor("what's new") { activity.supportFragmentManager.findFragmentByTag("updateInformation")?.childFragmentManager?.fragments?.any { it is FeaturePageFragment && it.view != null } == true }
        // single() fails unless exactly one feature page is attached.
        val page = activity.supportFragmentManager.findFragmentByTag("updateInformation")!!.childFragmentManager.fragments.filterIsInstance<FeaturePageFragment>().single()
        val tryOut = page.requireView().findViewById<Button>(R.id.btn_tryOut)!!
        assertEquals("Try it out", tryOut.text.toString())
        tryOut.performClick()

        // The main screen is started with the feature's link, and the start-up screen closes.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("empapp://home", intent.dataString)
        assertTrue(activity.isFinishing)
        // The captured intent is replayed into a new MainActivity, so the link goes through the
        // same start path as the real hand-over.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val home = main.get().navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        val webView = home.requireView().findViewById<WebView>(R.id.webview)!!
        // The web view's load is not synchronous, so the test waits until some URL is recorded
        // before checking it.
        shop.waitFor("the feature page") { shadowOf(webView).lastLoadedUrl != null }
        // The home tab loads the link as a shop page.
        val loaded = shadowOf(webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(DataStorePreferences.readApiUrl()!!) && loaded.endsWith("/home"))
        main.pause().stop().destroy()
        controller.pause().stop().destroy()
    }

    @Test
    fun tryOutShowsOnlyWithLinkAndTextAndSkipWalksThePagesThenStartsTheMainScreen() {
        // Both features carry the same link. Only B has a sixth value ("Go"), which is what makes
        // its try-out button show.
        val features = listOf(Feature("A", "a", null, null, "empapp://home", null), Feature("B", "b", null, null, "empapp://home", "Go"))
        DataStorePreferences.writeValueBlocking(DataStorePreferences.currentAppVersionFeatures, DataStorePreferences.gson.toJson(features))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val whatsNew = UpdateInformationFragment().apply { arguments = bundleOf("isLinkedFromSettings" to false) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, whatsNew, "updateInformation").commitNow()

        fun page(name: String): View {
            // Running the main looper first lets pending fragment transactions and the page change
            // from skip complete.
            shadowOf(Looper.getMainLooper()).idle()
            // Filtering on isResumed picks the page in front, since other pages may be attached
            // without being shown.
            return whatsNew.childFragmentManager.fragments.filterIsInstance<FeaturePageFragment>().first { it.feature.name == name && it.isResumed }.requireView()
        }
        // A link without its text shows no try-out button; skip moves to the next page.
        assertEquals(View.GONE, page("A").findViewById<View>(R.id.btn_tryOut)!!.visibility)
        page("A").findViewById<View>(R.id.btn_skipFeature)!!.performClick()
        assertEquals(View.VISIBLE, page("B").findViewById<View>(R.id.btn_tryOut)!!.visibility)
        // Skip on the last page: the main screen.
        page("B").findViewById<View>(R.id.btn_skipFeature)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
