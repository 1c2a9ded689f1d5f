/*
 * A single click listener serves three screens: kind selects the action and decides which type
 * payload must have. A payload of any other type makes the cast throw ClassCastException on click.
 */
package app.ui

import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import app.prefs.DataStorePreferences
import app.prefs.readReturnUrl
import app.prefs.navigateToUrl
import kotlinx.coroutines.runBlocking
import search.adapters.HeaderViewHolder

class SettingsClickListener2(val payload: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Navigates from account settings to settings with showEmpFontDialog set to true;
            // nothing happens if the fragment's navController is null.
            0 -> {
                val fragment = payload as AccountSettingsFragment
                val bundle = Bundle()
                bundle.putBoolean("showEmpFontDialog", true)
                val navController = fragment.navController
                navController?.navigate(R.id.action_accountSettingsFragment_to_settingsFragment, bundle, null)
            }
            1 -> {
                // Reads the stored return URL synchronously, then opens it in the activity's
                // navHostFragment.
                val activity = payload as MainActivity
                val s = runBlocking { readReturnUrl(DataStorePreferences.retoureUrl) }
                val f = activity.navHostFragment
                navigateToUrl(f, s, null)
            }
            else -> {
                // Any other kind; a null listener is ignored.
                val listener = payload as HeaderViewHolder.HeaderListener?
                listener?.onClearSuggestions()
            }
        }
    }
}
