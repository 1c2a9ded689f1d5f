/*
 * Exercises StartUpActivity when the first-start flag is already set but no tracking-cookie choice
 * is stored. One test checks that only the cookie fragment appears and that "deny all" stores the
 * choice; the other checks the route through settings to CookieSettingsActivity. Both tests write
 * the flag, build the activity with setup() and wait for privacyInfo before reading any label.
 * Each controller is taken down with pause, stop and destroy at the end.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.view.View
import android.widget.TextView
import app.prefs.DataStorePreferences
import app.ui.CookieSettingsFragment
import app.welcome.WelcomeCookieFragment
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.CookieSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A later start without a stored tracking-cookie choice shows the cookie page alone; "deny all" stores it. */
@RunWith(RobolectricTestRunner::class)
class CookieConsentStartTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun startWithoutCookieChoiceShowsTheCookiePageAloneAndDenyAllStoresIt() {
        // setup() runs onCreate through onResume, so the flag must be stored before the activity
        // is built.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = controller.get()

        assertNull(activity.supportFragmentManager.findFragmentByTag("welcomeWizard"))
        val cookies = activity.supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as WelcomeCookieFragment
        // Comparing against a one-element list fails if any other fragment has been added.
        assertEquals(listOf(cookies), activity.supportFragmentManager.fragments)
        // The texts arrive asynchronously; the labels are compared only once privacyInfo is
        // non-null.
        shop.waitFor("the privacy texts") { cookies.privacyInfo != null }
        assertEquals("We use cookies", cookies.requireView().findViewById<TextView>(R.id.welcomeCookieTitle)!!.text.toString())
        assertEquals("Deny all", cookies.requireView().findViewById<TextView>(R.id.denyAllButton)!!.text.toString())

        cookies.requireView().findViewById<View>(R.id.denyAllButton)!!.performClick()
        // The read defaults to false, so this fails if nothing was stored.
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false))
        // The stand-in's analysis ("tracking") and marketing items are declined.
        assertEquals("[\"tracking\", \"marketing\"]", DataStorePreferences.readCookieTerms())
        // The start goes on online.
        shop.waitFor("the shop instance request") { shop.server.requests.any { it.endsWith("/Content/getInstanceByLocale") } }
        controller.pause().stop().destroy()
    }

    @Test
    fun settingsOpenTheCookieSettingsWithTheShopsTextsAndSaveTheChoice() {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val cookies = start.get().supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as WelcomeCookieFragment
        shop.waitFor("the privacy texts") { cookies.privacyInfo != null }
        cookies.requireView().findViewById<View>(R.id.settingsButton)!!.performClick()

        val intent = shadowOf(start.get()).nextStartedActivity
        assertEquals(CookieSettingsActivity::class.java.name, intent.component!!.className)
        // Building the activity from the captured intent passes along whatever extras the cookie
        // page put on it.
        val settings = Robolectric.buildActivity(CookieSettingsActivity::class.java, intent).setup()
        // single() fails unless exactly one CookieSettingsFragment is attached.
        val binding = settings.get().supportFragmentManager.fragments.filterIsInstance<CookieSettingsFragment>().single().binding!!
        assertEquals(listOf("Analytics", "Marketing", "Cookie policy"), listOf(binding.notifySwitch, binding.marketingSwitch, binding.marketingText).map { it.text.toString() })
        // Analytics allowed, marketing declined, saved.
        binding.notifySwitch.isChecked = true
        binding.marketingSwitch.isChecked = false
        binding.saveButton.performClick()
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false))
        // Since analytics is allowed here, only "marketing" is declined, compared with the two
        // entries after "deny all".
        assertEquals("[\"marketing\"]", DataStorePreferences.readCookieTerms())
        assertTrue(settings.get().isFinishing)
        // The settings activity is destroyed before the start activity that launched it.
        settings.pause().stop().destroy()
        start.pause().stop().destroy()
    }
}
