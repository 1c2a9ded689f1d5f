package de.syritia.blaetterkatalog.customer.emp.startup

import android.view.View
import android.widget.TextView
import app.prefs.DataStorePreferences
import app.welcome.WelcomeCookieFragment
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J2: a later start without a stored tracking-cookie choice shows the cookie page alone; "deny all" stores it. */
@RunWith(RobolectricTestRunner::class)
class CookieConsentStartTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun startWithoutCookieChoiceShowsTheCookiePageAloneAndDenyAllStoresIt() {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = controller.get()

        assertNull(activity.supportFragmentManager.findFragmentByTag("welcomeWizard"))
        val cookies = activity.supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as WelcomeCookieFragment
        assertEquals(listOf(cookies), activity.supportFragmentManager.fragments)
        shop.waitFor("the privacy texts") { cookies.privacyInfo != null }
        assertEquals("We use cookies", cookies.requireView().findViewById<TextView>(R.id.welcomeCookieTitle)!!.text.toString())
        assertEquals("Deny all", cookies.requireView().findViewById<TextView>(R.id.denyAllButton)!!.text.toString())

        cookies.requireView().findViewById<View>(R.id.denyAllButton)!!.performClick()
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false))
        // The stand-in's analysis item ("tracking") is declined.
        assertEquals("[\"tracking\"]", DataStorePreferences.readCookieTerms())
        // The start goes on online.
        shop.waitFor("the shop instance request") { shop.server.requests.any { it.endsWith("/Content/getInstanceByLocale") } }
        controller.pause().stop().destroy()
    }
}
