package de.syritia.blaetterkatalog.customer.emp.startup

import android.view.View
import android.widget.TextView
import app.prefs.DataStorePreferences
import app.welcome.LanguageFragment
import app.welcome.WelcomeCookieFragment
import app.welcome.WelcomeFinishFragment
import app.welcome.WelcomeFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import updateinfo.FeaturePageFragment

/**
 * The first start walks the welcome wizard, then starts online against the shop API stand-in and ends
 * in MainActivity; a second start skips the wizard.
 */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun firstStartWalksTheWizardThenStartsOnlineAndLaterStartsSkipIt() {
        val controller = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = controller.get()
        val wizard = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as WelcomeFragment
        val pager = wizard.pager!!

        // Intro: next -> the cookie page, filled from the stand-in's privacy texts.
        activity.findViewById<View>(R.id.startNextButton)!!.performClick()
        shop.waitFor("the cookie page") { pager.currentItem == 1 && wizard.childFragmentManager.fragments.any { it is WelcomeCookieFragment && it.isResumed } }
        val cookies = wizard.childFragmentManager.fragments.filterIsInstance<WelcomeCookieFragment>().single()
        shop.waitFor("the privacy texts") { cookies.privacyInfo != null }
        assertEquals("We use cookies", cookies.requireView().findViewById<TextView>(R.id.welcomeCookieTitle)!!.text.toString())
        assertEquals("Accept all", cookies.requireView().findViewById<TextView>(R.id.acceptButton)!!.text.toString())

        // Accept -> the choice is stored and the language page follows.
        cookies.requireView().findViewById<View>(R.id.acceptButton)!!.performClick()
        shop.waitFor("the language page") { pager.currentItem == 2 && wizard.childFragmentManager.fragments.any { it is LanguageFragment } }
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.hasTrackingCookiesSet, false))
        // The language page saved its default choice (device locale en_US is not listed: en_XX).
        assertEquals("en_XX", activity.resolveLocale(activity))

        // Finish page: start.
        pager.setCurrentItem(3, false)
        shop.waitFor("the finish page") { wizard.childFragmentManager.fragments.any { it is WelcomeFinishFragment && it.view != null } }
        val finish = wizard.childFragmentManager.fragments.filterIsInstance<WelcomeFinishFragment>().single()
        finish.requireView().findViewById<View>(R.id.welcomeDone)!!.performClick()

        // Online start against the stand-in: this version's "what's new" page, skipped, then the main screen.
        shop.waitFor("what's new") { activity.supportFragmentManager.findFragmentByTag("updateInformation")?.childFragmentManager?.fragments?.any { it is FeaturePageFragment && it.view != null } == true }
        val feature = activity.supportFragmentManager.findFragmentByTag("updateInformation")!!.childFragmentManager.fragments.filterIsInstance<FeaturePageFragment>().single()
        assertEquals("Member card in the wallet", feature.requireView().findViewById<TextView>(R.id.txt_name)!!.text.toString())
        feature.requireView().findViewById<View>(R.id.btn_skipFeature)!!.performClick()
        shop.waitFor("MainActivity") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(shop.server.requests.any { it.endsWith("/Content/getInstanceByLocale") })
        assertTrue(shop.server.requests.any { it.endsWith("/Content/getAppData") })
        assertEquals("en_XX", DataStorePreferences.readLocaleOrDefault(""))
        assertEquals(shop.server.url + "/int/", DataStorePreferences.readApiUrl())
        assertTrue(shop.server.accessTokens.containsKey(DataStorePreferences.readDeviceToken()))
        // The shop's category navigation is loaded and kept for the categories tab.
        shop.waitFor("the navigation") { DataStorePreferences.readNavigationContent() != null }
        // Remote config answers from res/xml/remote_config_defaults.
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("darkmode_featureFlag"))
        controller.pause().stop().destroy()

        // Second start: no wizard, straight on to the main screen.
        val second = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        shop.waitFor("MainActivity on the second start") { shadowOf(second.get()).peekNextStartedActivity() != null }
        assertNull(second.get().supportFragmentManager.findFragmentByTag("welcomeWizard"))
        assertEquals(MainActivity::class.java.name, shadowOf(second.get()).nextStartedActivity.component!!.className)
        second.pause().stop().destroy()
        println("Shop API stand-in served: ${shop.server.requests}")
    }

    @Test
    @Config(qualifiers = "nb-rNO")
    fun aNorwegianDeviceGetsTheNorwegianEntryOnTheLanguagePage() {
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        val wizard = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as WelcomeFragment
        wizard.pager!!.setCurrentItem(2, false)
        shop.waitFor("the language page") { wizard.childFragmentManager.fragments.any { it is LanguageFragment && it.view != null } }
        assertEquals("no_NO", activity.resolveLocale(activity))
    }

    /** A logged-in user's start logs in silently: the stored refresh token is exchanged for new tokens of the same user. */
    @Test
    fun aLoggedInUserIsLoggedInSilentlyAtTheStart() {
        laterStart()
        // The user's shop is the one the start loads, so its token is kept and only the silent login renews it.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, "en_XX")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.apiUrl, shop.server.url + "/int/")
        shop.logIn()
        val refreshToken = DataStorePreferences.readValueBlocking(DataStorePreferences.refreshToken)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        shop.waitFor("the silent login") { DataStorePreferences.readValueBlocking(DataStorePreferences.refreshToken) != refreshToken }
        assertFalse(shop.server.refreshTokens.containsKey(refreshToken))
        assertEquals("anna.berg@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
        assertTrue(DataStorePreferences.isLoggedIn())
        start.pause().stop().destroy()
    }
}
