/*
 * Drives StartUpActivity under Robolectric through its failure paths and checks where each one
 * leads. Each test builds the activity with setup() and reads, through its shadow, the next
 * activity it started for a result. It then builds that activity from the same intent to play the
 * next step, since Robolectric does not launch it by itself. Results are handed back with
 * receiveResult, and the main looper is idled so queued work runs before isFinishing is checked.
 * The OnlineShop rule supplies the connectivity switch, the server with its URL and failures map,
 * and waitFor for conditions reached later.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.app.Activity
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import app.prefs.DataStorePreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.BscActivity
import de.syritia.blaetterkatalog.customer.emp.activity.ErrorActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import de.syritia.blaetterkatalog.customer.emp.laterStart
import dialog.CustomDialogFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * An offline start opens ErrorActivity, which closes itself when the connection returns and opens a
 * member's card; HTTP 5xx opens MaintenanceActivity; another API error shows the error dialog with the
 * text for its code.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineMaintenanceErrorTest {
    /**
     * The rule is declared on the getter so JUnit can apply it, and every test reaches its server
     * and connectivity controls through it.
     */
    @get:Rule
    val shop = OnlineShop()

    @Before
    fun setUp() {
        // Runs before each test builds StartUpActivity, so whatever it prepares is in place when
        // the start runs.
        laterStart()
    }

    @Test
    fun offlineStartOpensErrorActivityWhichClosesWhenTheConnectionReturns() {
        // The connection is off before setup(), so the start already runs offline.
        shop.setOnline(false)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        // The offline screen is started for a result, so it is taken from the for-result queue; !!
        // fails the test at once if nothing was started.
        val offline = shadowOf(start.get()).nextStartedActivityForResult!!
        assertEquals(ErrorActivity::class.java.name, offline.intent.component!!.className)
        // The default is false, so a missing startupErrorKey extra fails the check.
        assertTrue(offline.intent.getBooleanExtra("startupErrorKey", false))
        // Pausing the start matches it going to the background while the error screen is in front.
        start.pause()

        // Built from the same intent, the error screen gets the extra that the start set.
        val error = Robolectric.buildActivity(ErrorActivity::class.java, offline.intent).setup()
        assertEquals(error.get().getString(R.string.app_offline), error.get().findViewById<TextView>(R.id.txt_error)!!.text.toString())
        shop.setOnline(true)
        // Idling lets the work queued on the main thread after the switch back online run before
        // the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error.get().isFinishing)
        // Only the value the screen sets is checked here, not how the start reacts to it.
        assertEquals(500, shadowOf(error.get()).resultCode)
        error.destroy()
        // The start was left paused, so it is stopped before destroy to keep the lifecycle order.
        start.stop().destroy()
    }

    @Test
    fun losingMobileDataWhileOnWifiOpensNoOfflineScreen() {
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        // A separate network object represents the mobile connection, so only it is brought up and
        // dropped, while the network set by the rule is left untouched.
        val mobile = ShadowNetwork.newInstance(2)
        shop.setOnline(true, mobile, NetworkCapabilities.TRANSPORT_CELLULAR)
        shop.setOnline(false, mobile)
        // The ?. chain lets the check pass both when nothing was started and when something other
        // than the error screen was.
        assertTrue(shadowOf(start.get()).nextStartedActivityForResult?.intent?.component?.className != ErrorActivity::class.java.name)
        start.pause().stop().destroy()
    }

    @Test
    fun backOnTheOfflineScreenClosesTheStart() {
        shop.setOnline(false)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val offline = shadowOf(start.get()).nextStartedActivityForResult!!
        start.pause()

        val error = Robolectric.buildActivity(ErrorActivity::class.java, offline.intent).setup()
        // Back is sent as a down and an up event, the pair a real key press makes.
        error.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        error.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(error.get().isFinishing)
        // Robolectric does not deliver the result itself, so the error screen's result code is
        // handed to the start here; the start must then finish.
        shadowOf(start.get()).receiveResult(offline.intent, shadowOf(error.get()).resultCode, null)
        assertTrue(start.get().isFinishing)
        error.destroy()
        start.stop().destroy()
    }

    @Test
    fun offlineMemberOpensTheMemberCardWithTheStoredMemberData() {
        // The member data is stored before the start so the offline screen has the card button and
        // the values for the card link.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.bscActive, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.bscCustomerId, "4711")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.bscFirstName, "Anna")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.bscLastName, "Berg")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.bscValidityDate, "Dec 31, 2027")
        shop.setOnline(false)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val offline = shadowOf(start.get()).nextStartedActivityForResult!!
        start.pause()

        val error = Robolectric.buildActivity(ErrorActivity::class.java, offline.intent).setup()
        // The click starts BscActivity for a result from the error screen, not from the start.
        error.get().findViewById<Button>(R.id.show_bsc_card)!!.performClick()
        val card = shadowOf(error.get()).nextStartedActivityForResult!!
        assertEquals(BscActivity::class.java.name, card.intent.component!!.className)
        assertEquals(13, card.requestCode)
        val url = card.intent.data!!
        // clearQuery strips the name and validity parameters so the path is compared on its own.
        // trimEnd avoids a double slash when the server URL ends in /. For customer id 4711 the
        // path ends in /bsc/user/4711.
        assertEquals("${shop.server.url.trimEnd('/')}/bsc/user/4711", url.buildUpon().clearQuery().build().toString())
        // The three parameters are read in a fixed order and compared as one list, so a missing
        // one shows up as null in the failure message.
        assertEquals(listOf("Anna", "Berg", "Dec 31, 2027"), listOf("firstName", "lastName", "validity").map { url.getQueryParameter(it) })
        error.destroy()
        start.stop().destroy()
    }

    @Test
    fun http5xxOpensMaintenanceThroughTheMaintenanceLauncher() {
        // A 503 on the instance request puts the start on its 5xx path.
        shop.server.failures["/Content/getInstanceByLocale"] = 503
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = start.get()
        // peek leaves the intent in the queue, so the next line can still take it.
        shop.waitFor("MaintenanceActivity") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val maintenance = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MaintenanceActivity::class.java.name, maintenance.intent.component!!.className)
        // Its RESULT_OK (back) closes the app a second later.
        shadowOf(activity).receiveResult(maintenance.intent, Activity.RESULT_OK, null)
        // Advancing the clock by 1000 ms runs the close that follows the result a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(activity.isFinishing)
        start.pause().stop().destroy()
    }

    @Test
    fun otherApiErrorShowsTheErrorDialogWithTheTextForItsCode() {
        // No shop for this locale: the stand-in answers 404 with code 30101.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, "fr_FR")
        // The crash keys are cleared first, so the StartUp key checked below can only come from
        // this start.
        val crashReports = FirebaseCrashlytics.getInstance().apply { keys.clear() }
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        val activity = start.get()
        // The dialog counts as shown only once its view exists, so the message lookup below finds
        // its text view.
        shop.waitFor("the error dialog") { activity.supportFragmentManager.fragments.any { it is CustomDialogFragment && it.view != null } }
        // single() also fails if more than one error dialog was added.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        assertEquals(activity.getString(R.string.ERROR_30101), dialog.requireView().findViewById<TextView>(R.id.customMessage)!!.text.toString())
        // The start's failure is kept for the crash reports.
        assertEquals("Failed to get shop instance data by locale...", crashReports.keys["StartUp"])
        start.pause().stop().destroy()
    }
}
