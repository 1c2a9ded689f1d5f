package app.ui

import android.view.MenuItem
import navigation.NavigationUtils
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

/**
 * Handles bottom navigation selections when [owner] is a [MainActivity] and failed privacy
 * information loads when [owner] is a [SettingsFragment].
 */
class NavigationItemHandler(private val owner: Any) : an.c_2, wd.m_2.b_2 {
    /**
     * Only valid when owner is a MainActivity; any other owner throws ClassCastException.
     */
    override fun a(item: MenuItem): Boolean {
        with(owner as MainActivity) {
            val goodItem = navController.b.f()
            if (goodItem == null || goodItem.c == null) {
                // The key names the item title, so the crash report shows which selection failed.
                CrashReporting.setKey(
                    "NavigationIssue",
                    "Failed to select ${item.title}. Current destination or parent is null."
                )
                CrashReporting.logException(NullPointerException("Current destination or parent is null."))
                // The selection is consumed without navigating.
                return true
            }
            // The cart item is first handled by l2.b_2.b and then navigated to directly with
            // options built for its id. A failed navigation is logged, and the first result is
            // still returned.
            if (item.itemId == R.id.nav_cart) {
                val handled = l2.b_2.b(item, navController)
                val itemId = item.itemId
                val navOptions = h2.q0_2(false, false, itemId, true, false, -1, -1, -1, -1)
                try {
                    navController.c(itemId, null, navOptions)
                    return handled
                } catch (e: IllegalArgumentException) {
                    NavigationUtils.logNavigationFailure(null, e)
                    return handled
                }
            }
            return l2.b_2.b(item, navController)
        }
    }

    /**
     * Only valid when owner is a SettingsFragment and t is a Throwable. Progress is hidden before
     * logging.
     */
    override fun accept(t: Any?) {
        with(owner as SettingsFragment) {
            val error = t as Throwable
            hideProgress()
            CrashReporting.log("Failed to load privacy information from Settings!")
            CrashReporting.logException(error)
        }
    }
}
