/*
 * Drives the rating dialogs on a real MainActivity reached through StartUpActivity, with the
 * feedback endpoint served by the OnlineShop rule. Each dialog is a CustomDialogFragment wrapper
 * whose content fragment sits in the wrapper's child fragment manager, so a test finds the wrapper
 * by tag and the content through childOf. The main looper is idled after each tap because fragment
 * transactions run on it. The stored appRatingDialogDisplayed flag decides whether an unforced
 * launch shows the dialog, and sending feedback sets it.
 */
package app.rating

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import app.prefs.DataStorePreferences
import app.ui.rating.RatingDialogLauncher
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import dialog.CustomDialogFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** "Rate the app" in the account menu opens the rating dialog; a bad rating posts the feedback to the shop. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogFragmentTest {
    @get:Rule
    val shop = OnlineShop()

    @Test
    fun badRatingFromTheAccountMenuPostsTheFeedbackAndThanks() {
        val main = startMain()
        val account = openAccountTab(main.get())
        findText(account.requireView(), "Rate the app")!!.performClick()
        idle()
        val manager = account.parentFragmentManager
        // The menu entry adds the dialog under the "RatingDialog" tag to the account fragment's
        // parent manager, the same manager where the follow-up dialogs appear.
        val rating = childOf<RatingDialogFragment>(manager, "RatingDialog")

        // A sad face: the feedback dialog with that face replaces the rating dialog.
        rating.requireView().findViewById<View>(R.id.emoji_sad)!!.performClick()
        idle()
        assertNull(manager.findFragmentByTag("RatingDialog"))
        val email = childOf<BadRatingEmailFragment>(manager, "BadReviewDialog")
        assertEquals(View.VISIBLE, email.requireView().findViewById<View>(R.id.emoji_sad_email)!!.visibility)
        email.requireView().findViewById<EditText>(R.id.user_rating)!!.setText("Checkout is slow")
        email.requireView().findViewById<EditText>(R.id.user_rating_email)!!.setText("fan@example.org")
        // The wrapper is looked up again by tag; its rightButton sends the typed feedback.
        manager.findFragmentByTag("BadReviewDialog")!!.requireView().findViewById<View>(R.id.rightButton)!!.performClick()

        // The thank-you toast is already shown here, while the post to the server is only awaited
        // on the next line.
        assertEquals(main.get().getString(R.string.app_ratingdialognegativeresponsefragment_thanks_feedback), ShadowToast.getTextOfLatestToast())
        shop.waitFor("the feedback") { shop.server.feedback.isNotEmpty() }
        val sent = shop.server.feedback.single()
        // The sad face is sent as "frowning", next to the typed text and address under their own
        // JSON keys.
        assertEquals(listOf("frowning", "Checkout is slow", "fan@example.org"), listOf("emojiRating", "feedback", "email").map { sent[it].asString })
        // Sending feedback also sets the displayed flag, which keeps an unforced launch from
        // showing the dialog again.
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.appRatingDialogDisplayed, false))
        main.pause().stop().destroy()
    }

    @Test
    fun dialogShowsOnceUnlessForcedAndAGoodRatingLeadsToTheStorePage() {
        val main = startMain()
        val home = main.get().navHostFragment.childFragmentManager.primaryNavigationFragment!!
        val manager = home.parentFragmentManager

        // Not forced: shown only while no rating was sent.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, true)
        // The last argument false is the unforced case, in which the stored flag alone decides.
        RatingDialogLauncher.showRatingDialogIfNeeded(DataStorePreferences, home.context, manager, false)
        idle()
        assertNull(manager.findFragmentByTag("RatingDialog"))
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appRatingDialogDisplayed, false)
        RatingDialogLauncher.showRatingDialogIfNeeded(DataStorePreferences, home.context, manager, false)
        idle()

        // A loving face: the store dialog with that face; "send review" opens the app's store page.
        childOf<RatingDialogFragment>(manager, "RatingDialog").requireView().findViewById<View>(R.id.emoji_love)!!.performClick()
        idle()
        val store = childOf<GoodRatingPlayStoreFragment>(manager, "GoodReviewDialog")
        assertEquals(View.VISIBLE, store.requireView().findViewById<View>(R.id.emoji_love_playstore)!!.visibility)
        // Only the face that was picked is visible in the store dialog.
        assertEquals(View.GONE, store.requireView().findViewById<View>(R.id.emoji_happy_playstore)!!.visibility)
        manager.findFragmentByTag("GoodReviewDialog")!!.requireView().findViewById<View>(R.id.rightButton)!!.performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store page is opened through a market URI built from the app's own package name, and
        // the app stays open behind it.
        assertEquals("market://details?id=" + main.get().packageName, intent.dataString)
        assertFalse(main.get().isFinishing)
        main.pause().stop().destroy()
    }

    /** A later start (wizard done, cookies chosen, this version's "what's new" seen) ends in the main screen. */
    private fun startMain(): ActivityController<MainActivity> {
        // Locale and last used update version are stored before the activity is built, since the
        // start reads them while it runs.
        laterStart()
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, "en_XX")
        DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion, "26.11")
        val start = Robolectric.buildActivity(StartUpActivity::class.java).setup()
        // StartUpActivity starts MainActivity only once its work with the shop is done, so the
        // test polls for the started intent.
        shop.waitFor("MainActivity") { shadowOf(start.get()).peekNextStartedActivity() != null }
        // MainActivity is built from the exact intent StartUpActivity started, so it gets that
        // intent's extras; the start activity is destroyed afterwards.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(start.get()).nextStartedActivity).setup()
        start.pause().stop().destroy()
        return main
    }

    private fun openAccountTab(activity: MainActivity): MyEmpFragment {
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_account
        idle()
        return activity.navHostFragment.childFragmentManager.primaryNavigationFragment as MyEmpFragment
    }

    private inline fun <reified T> childOf(manager: FragmentManager, tag: String): T =
        (manager.findFragmentByTag(tag) as CustomDialogFragment).childFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Runs everything queued on the main looper, such as pending fragment transactions and posted
     * clicks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
