package app.auth.callbacks

import android.view.View
import app.prefs.TrackingHelper
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * "To login" button of the registration: goes back to the login screen, or opens it when the
 * registration was the first screen of the flow.
 */
class LoginClickListener(private val fragment: RegistrationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        TrackingHelper.trackCookieEvent("Button.Login", "toLogin", null)
        val navController = fragment.navController ?: return
        if (!navController.popBackStack()) navController.navigate(R.id.largeLoginFragment)
    }
}
