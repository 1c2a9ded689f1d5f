/*
 * Feeds hand-made AppData responses to AppDataCallback on a StartUpActivity that has already
 * stopped at its offline check, then reads the dialogs and activity starts the callback causes.
 * The versions are chosen around the app's 26.11.0: minimum 26.11.1 is above it and blocks,
 * minimum 26.11 counts as equal, and current 26.12 offers an optional update.
 */
package app.startup2

import android.os.Looper
import android.view.View
import app.prefs.DataStorePreferences
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import dialog.CustomDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The update gate in AppDataCallback: a server minimum above the app's 26.11 blocks, an equal one lets the start go on. */
@RunWith(RobolectricTestRunner::class)
class AppDataCallbackTest {
    @get:Rule
    val shop = OnlineShop()

    /** A StartUpActivity that went no further than its offline check (it opened ErrorActivity). */
    private fun startUp(): StartUpActivity {
        laterStart()
        // Offline, the start opens ErrorActivity and goes no further on its own.
        shop.setOnline(false)
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        // Pops that ErrorActivity start, so the next started activity a test reads is one the
        // callback started.
        shadowOf(activity).nextStartedActivityForResult
        return activity
    }

    private fun appData(minimum: String, current: String = "26.11.0"): ShopResponse<*> = ShopResponse<AppData>().apply {
        isSuccess = true
        // Parsed with the app's own Gson, so the JSON keys map onto AppData as they would in a
        // real response.
        data = GsonProvider.getGson().fromJson("""{"Version":{"minimumVersion":"$minimum","currentVersion":"$current"}}""", AppData::class.java)
    }

    private fun StartUpActivity.dialogs(): List<CustomDialogFragment> {
        // Idled first, since dialog fragments are added through transactions that run on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>()
    }

    @Test
    fun minimumAboveTheAppShowsTheBlockingUpdateDialog() {
        val activity = startUp()
        AppDataCallback(activity).accept(appData("26.11.1"))
        val dialog = activity.dialogs().single()
        // Not cancelable: the user cannot dismiss the update dialog and carry on without updating.
        assertFalse(dialog.requireArguments().getBoolean("customIsCancelable"))
        assertEquals(activity.getString(de.syritia.blaetterkatalog.customer.emp.R.string.app_outdated_needs_update), dialog.requireArguments().getString("customMessage"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theBlockingUpdateDialogsButtonAfterARotationKeepsTheAppRunning() {
        laterStart()
        shop.setOnline(false)
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        AppDataCallback(start.get()).accept(appData("26.11.1"))
        // This first dialogs() idles the looper so the dialog is added before the recreate, which
        // then restores it from saved state.
        start.get().dialogs()
        start.recreate()
        start.get().dialogs().single().requireView().findViewById<View>(R.id.rightButton)!!.performClick()
        // After the recreate the button acts on the new activity, which stays open.
        assertFalse(start.get().isFinishing)
    }

    @Test
    fun minimumEqualToTheAppShowsNoUpdateAndStartsMain() {
        val activity = startUp()
        // Stores 26.11 as the last used update version, as on a later start, before the callback
        // runs.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion, "26.11")
        AppDataCallback(activity).accept(appData("26.11"))
        assertTrue(activity.dialogs().isEmpty())
        // An equal minimum passes: compareVersions counts the missing third part as 0, so "26.11"
        // equals "26.11.0".
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun newerVersionIsOfferedAgainAfterTwoStartsRemindedLater() {
        // Stored before the first startUp, so all four starts read the same last used update
        // version.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion, "26.11")
        val first = startUp()
        AppDataCallback(first).accept(appData("26.11", "26.12"))
        val dialog = first.dialogs().single()
        assertEquals(first.getString(R.string.app_startup_new_version_available), dialog.requireArguments().getString("customMessage"))
        // "Remind me later" goes on to the main screen.
        dialog.requireView().findViewById<View>(R.id.leftButton)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        // The next two starts go straight on, the third offers the update again.
        val dialogsPerStart = List(3) { startUp().let { AppDataCallback(it).accept(appData("26.11", "26.12")); it.dialogs().size } }
        assertEquals(listOf(0, 0, 1), dialogsPerStart)
    }
}
