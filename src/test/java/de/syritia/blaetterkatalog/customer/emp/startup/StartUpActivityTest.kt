/*
 * Checks that a first run of StartUpActivity shows the welcome wizard on its first page with the
 * next button visible. After setup the main looper is idled so queued work, such as adding
 * fragments, has run. The wizard is then found by its tag, its ViewPager2 is read, and its only
 * child fragment must be the StartFragment.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.welcome.StartFragment
import app.welcome.WelcomeFragment
import de.syritia.blaetterkatalog.customer.emp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartUpActivityTest {

    @Test
    fun firstStartShowsTheWelcomeWizardsFirstPage() {
        val activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val wizard = activity.supportFragmentManager.findFragmentByTag("welcomeWizard") as WelcomeFragment
        val pager = wizard.requireView().findViewById<ViewPager2>(R.id.welcomeViewPager)!!
        assertEquals(0, pager.currentItem)
        // single() also fails if the pager has created any page besides the first.
        assertTrue(wizard.childFragmentManager.fragments.single() is StartFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.startNextButton)!!.visibility)
    }
}
