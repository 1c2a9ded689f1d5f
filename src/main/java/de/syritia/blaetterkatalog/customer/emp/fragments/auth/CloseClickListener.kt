package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.view.View

/**
 * Close button of the login screen: goes back in the login flow, or leaves it when it is at its
 * first screen.
 */
class CloseClickListener(private val fragment: LargeLoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!fragment.navController.navigateUp()) {
            fragment.activity?.finish()
        }
    }
}
