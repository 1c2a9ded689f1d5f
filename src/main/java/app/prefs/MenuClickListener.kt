/*
 * Handles a menu click by its position. Index 0 opens the store page through rateApp, which
 * finishes the activity. Every other index records where the search began and then starts
 * SearchActivity through the main activity's launcher. Non-zero indices require the host to be a
 * MainActivity.
 */
package app.prefs

import android.content.Intent
import android.view.View
import navigation.NavigationUtils
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity

/**
 * Click listener that either opens the store page or starts the search.
 *
 * @param index represents the index.
 *
 * @see View.OnClickListener
 */
class MenuClickListener(private val activity: BaseActivity, private val index: Int) : View.OnClickListener {

    /**
     * Override of View.OnClickListener.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.rateApp()
            else -> {
                // The cast throws if the host activity is any other BaseActivity.
                val mainActivity = activity as MainActivity

                val back = mainActivity.navController.currentDestination
                // The parent graph of the current destination picks the tracked label; outside
                // both graphs nothing is tracked, but the search still starts.
                if (back?.parent?.id == R.id.nav_home) {
                    TrackingHelper.trackCustomParameter(3, "SearchFromHome")
                } else if (mainActivity.navController.currentDestination?.parent?.id == R.id.nav_search_navigation) {
                    TrackingHelper.trackCustomParameter(3, "SearchFromNavigation")
                }
                val intent = Intent(mainActivity, SearchActivity::class.java)
                NavigationUtils.launchSafely(mainActivity.activityLauncher, intent)
            }
        }
    }
}
