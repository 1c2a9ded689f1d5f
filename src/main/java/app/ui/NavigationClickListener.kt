/*
 * Click listener whose kind picks the action. With kind 0, an AccountLoggedInFragment opens the
 * browser screen with the contact link title and tracks the event. With any other kind, a
 * SocialLoginFragment moves to the all-options login screen. The fragment is cast according to
 * kind.
 */
package app.ui

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import app.prefs.TrackingHelper
import navigation.NavigationUtils

class NavigationClickListener(val fragment: MasterFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val accountLoggedInFragment = fragment as AccountLoggedInFragment
                val header = accountLoggedInFragment.getString(R.string.app_menulink_contact)
                // Navigation happens only when a controller exists, but the tracking call below
                // runs either way.
                accountLoggedInFragment.navController?.let {
                    NavigationUtils.navigateSafely(
                        it,
                        R.id.action_myEmpFragment_to_browserFragment,
                        header,
                    )
                }

                TrackingHelper.trackCookieEvent("Navigation", "RightNavigation", "open_chat_page")
            }

            else -> {
                val loginFragment = fragment as SocialLoginFragment
                // The login fragment's own arguments are passed on unchanged to the next
                // destination.
                loginFragment.navController?.navigate(R.id.action_loginFragment_to_allOptionsLoginFragment, loginFragment.arguments, null)
            }
        }
    }
}
