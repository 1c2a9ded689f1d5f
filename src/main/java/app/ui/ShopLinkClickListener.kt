/*
 * On click, records a tracking event, builds the sale search URL by appending a fixed path to the
 * shop link string, then opens it in the browser destination of the fragment's NavController.
 */
package app.ui

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import app.prefs.TrackingHelper
import app.prefs.createStartUrlBundle
import navigation.NavigationUtils

class ShopLinkClickListener(val fragment: DraveVanFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        TrackingHelper.trackCookieEvent("Button.Dravevan", "shoppingWithoutCode", null)
        val navController = NavHostFragment.findNavController(fragment)
        val url = fragment.getString(R.string.app_menulink_shop) + "search/?cgid=sale"
        val bundle = createStartUrlBundle(url)
        // The destination id comes from NavigationUtils for this controller.
        navController.navigate(NavigationUtils.browserFragmentIdFor(navController), bundle, null)
    }
}
