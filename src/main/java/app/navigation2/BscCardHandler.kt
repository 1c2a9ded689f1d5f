/*
 * Routes links whose text ends with BSCMembership-BscCard to the native card screen, passing
 * arguments built from the shared preferences. Navigation happens only while the host's activity
 * exists and is not finishing; otherwise the attempt is only logged.
 */
package app.navigation2

import androidx.navigation.fragment.NavHostFragment
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.R
import dialog.DialogHelper

class BscCardHandler : UrlHandler() {
    override fun handle(input: String?, hostFragment: MasterFragment) {
        val activity = hostFragment.getEmpActivity()
        if (activity != null && !activity.isFinishing()) {
            val preferences = DataStorePreferences.instance
            val n = NavHostFragment.findNavController(hostFragment)
            val bundle = DialogHelper.createBscCardArguments(preferences)
            n.navigate(R.id.bscCardFragment, bundle, null)
        } else {
            CrashReporting.log("Failed to navigate to native bsc card!")
        }
    }

    /**
     * Matching is by suffix alone, so any scheme or host qualifies.
     */
    override fun canHandle(incomingNavigationItem: String): Boolean = incomingNavigationItem.endsWith("BSCMembership-BscCard")
}
