/*
 * Drives tracking consent through real screens: a local TrackServer receives what the tracking SDK
 * sends, the cookie page or AnalyticsHelper sets consent, and a tapped "Log in" produces the event
 * to look for. Requests still queued are read back from the SDK's database, which shows whether an
 * event was stored at all. The tracking domain is pointed at the server before any screen starts,
 * and it is cleared again after each test.
 */
package app.prefs

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.welcome.WelcomeCookieFragment
import caldalin.android.sdk.data.CaldalinDatabase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.startMain
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import entity.TrackingDataEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.TrackingRepository
import trackserver.TrackServer
import webtrekk.android.sdk.core.WebtrekkImpl

/** The tracking-cookie choice (made at the start, then in cookie settings) decides whether the app's events are tracked. */
@RunWith(RobolectricTestRunner::class)
class TrackingConsentTest {
    @get:Rule
    val shop = OnlineShop()
    /**
     * Started while the test instance is built, so the SDK's domain points at this server before
     * the first activity can send anything.
     */
    private val tracking = TrackServer().start().also { WebtrekkImpl.trackDomain = it.url }
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() {
        // Cleared together with stopping the server, so no later test sends to a server that no
        // longer runs.
        WebtrekkImpl.trackDomain = ""
        tracking.stop()
    }

    /** A later start without a cookie choice: the cookie page, its privacy texts loaded. */
    private fun cookiePage(): WelcomeCookieFragment {
        // Marks the first start as done, so the start reaches the cookie page that the cast below
        // expects under its tag.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        val cookies = activity.supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as WelcomeCookieFragment
        // Polls until privacyInfo is set, because the texts come from the shop server after the
        // page is shown.
        shop.waitFor("the privacy texts") { cookies.privacyInfo != null }
        return cookies
    }

    /** The logged-out account tab's "Log in" tapped: a tracked event (ck1=Button.Login, ck2=toLogin). */
    private fun tapLogIn() {
        val activity = startMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_account
        // Idles the main looper so the account tab's fragment is the primary navigation fragment
        // before its view is searched.
        shadowOf(Looper.getMainLooper()).idle()
        findText(activity.navHostFragment.childFragmentManager.primaryNavigationFragment!!.requireView(), "Log in")!!.performClick()
    }

    private fun storedRequests() = runBlocking {
        val database = CaldalinDatabase.getInstance(context)
        // Only requests still in state NEW are returned: a request the server has received leaves
        // that state, which the first test waits for.
        TrackingRepository(database.trackingDataDao(), database.customParamDao()).getRequestsByState(listOf(TrackingDataEntity.NEW))
    }

    @Test
    fun eventsWithConsentAreStoredAndSentToTheTrackServer() {
        cookiePage().requireView().findViewById<View>(R.id.acceptButton)!!.performClick()
        tapLogIn()
        shop.waitFor("the event") { tracking.requests.isNotEmpty() }
        // single() also checks that the tap produced exactly one request.
        val request = tracking.requests.single()
        assertTrue(request, request.startsWith("/TRACK_ID_1,TRACK_ID_2/wt?p=600,0,") && "ck1=Button.Login" in request && "ck2=toLogin" in request && "ct=Button.Login" in request)
        // Sent requests leave the store.
        shop.waitFor("the store emptied") { storedRequests().isEmpty() }
    }

    @Test
    fun withoutConsentNothingIsStoredOrSentUntilConsentIsGiven() {
        cookiePage().requireView().findViewById<View>(R.id.denyAllButton)!!.performClick()
        tapLogIn()
        // With tracking denied the event is not even queued, so nothing is left over to be sent
        // later.
        assertEquals(emptyList<Any>(), storedRequests())

        // Cookie settings save the new choice through the same consent call.
        AnalyticsHelper.setConsentMode(context, Pair(true, false))
        tapLogIn()
        shop.waitFor("the event") { tracking.requests.isNotEmpty() }
        // Exactly one request: the event tapped before consent was dropped, not sent late.
        assertEquals(1, tracking.requests.size)
        // The consent list ends with the denial from the cookie page followed by the grant from
        // the consent call.
        assertEquals(listOf("denied", "granted"), FirebaseAnalytics.consents.takeLast(2).map { it.getString("analytics_storage") })
    }

    /** A link's campaign goes with its page once a session; each page goes with its own parameters. */
    @Test
    fun aCampaignIsSentOncePerSessionWithItsPage() {
        val link = Uri.parse("https://shop.example/vouchers?wt_mc=spring")
        listOf("spring", "spring", "summer").forEach { TrackingHelper.trackCampaignView("Dravevan", link, it) }
        shop.waitFor("the pages") { tracking.requests.size == 3 }
        // All three requests are for the vouchers page; only the first "spring" and the new
        // "summer" carry the campaign marker, while the repeated "spring" does not.
        assertEquals(listOf(true, false, true), tracking.requests.map { "/wt?p=600,shop_example.vouchers," in it && "mca=v" in it })
    }
}
