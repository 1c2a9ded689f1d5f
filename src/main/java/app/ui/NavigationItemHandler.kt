package app.ui

import android.view.MenuItem
import androidx.navigation.NavOptions
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView
import io.reactivex.rxjava3.functions.Consumer
import navigation.NavigationUtils
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

/**
 * Handles bottom navigation selections when [owner] is a [MainActivity] and failed privacy
 * information loads when [owner] is a [SettingsFragment].
 */
class NavigationItemHandler(private val owner: Any) : Consumer<Any>, NavigationBarView.OnItemSelectedListener {
    /**
     * Only valid when owner is a MainActivity; any other owner throws ClassCastException.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        with(owner as MainActivity) {
            val goodItem = navController.currentDestination
            if (goodItem == null || goodItem.parent == null) {
                // The key names the item title, so the crash report shows which selection failed.
                CrashReporting.setKey(
                    "NavigationIssue",
                    "Failed to select ${item.title}. Current destination or parent is null."
                )
                CrashReporting.logException(NullPointerException("Current destination or parent is null."))
                // The selection is consumed without navigating.
                return true
            }
            // The cart item is first handled by NavigationUI.onNavDestinationSelected and then navigated to directly with
            // options built for its id. A failed navigation is logged, and the first result is
            // still returned.
            if (item.itemId == R.id.nav_cart) {
                val handled = NavigationUI.onNavDestinationSelected(item, navController)
                val itemId = item.itemId
                val navOptions = NavOptions.Builder().setPopUpTo(itemId, true).build()
                try {
                    navController.navigate(itemId, null, navOptions)
                    return handled
                } catch (e: IllegalArgumentException) {
                    NavigationUtils.logNavigationFailure(null, e)
                    return handled
                }
            }
            return NavigationUI.onNavDestinationSelected(item, navController)
        }
    }

    /**
     * Only valid when owner is a SettingsFragment and t is a Throwable. Progress is hidden before
     * logging.
     */
    override fun accept(t: Any) {
        with(owner as SettingsFragment) {
            val error = t as Throwable
            hideLoading()
            CrashReporting.log("Failed to load privacy information from Settings!")
            CrashReporting.logException(error)
        }
    }
}
