/*
 * Reacts to a switch change by type code. Code 0 keeps the stored dark mode setting in line with
 * the switch for SettingsFragment. Any other value forwards the button and state to
 * RegistrationAuthenticationFragment. Dark mode is written only when the switch state differs from
 * the stored value. Each write is followed by an analytics join_group event and a user property,
 * when analytics is available, and then the activity is recreated.
 */
package app.ui

import android.widget.CompoundButton
import sdk.integration.CryptoSerializationRegistrar
import app.prefs.DataStorePreferences
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment

class ThemeSwitchListener(val target: MasterFragment, val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when(type) {
            0 -> {
                val sF = target as SettingsFragment

                // A detached fragment does nothing, and the stored setting stays untouched.
                if(sF.activity == null) return

                // Comparing with the stored value turns repeated callbacks into no-ops; for
                // example, checking the switch while dark mode is already on writes nothing and
                // does not recreate.
                val isUserOnDarkMode: Boolean = DataStorePreferences.isDarkModeEnabled()
                if (isChecked && !isUserOnDarkMode) {
                    // The write is blocking, so it completes before the recreate below runs.
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.darkModeEnabled, true)
                    val activity = sF.activity
                    if (activity != null) {
                        val bundle = CryptoSerializationRegistrar.bundleOf("group_id", "darkModeUser")
                        val mFirebaseAnalytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(activity)
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("join_group", bundle)
                            mFirebaseAnalytics.a.zzk(null, "darkMode", "enabled", false)
                        }
                    }
                    // Recreate runs even when no analytics event was logged.
                    sF.activity?.recreate()
                }
                // Mirrors the branch above for switching back to light mode; the two conditions
                // exclude each other, so at most one runs per call.
                if (!isChecked && isUserOnDarkMode) {
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.darkModeEnabled, false)
                    val activity = sF.activity
                    if (activity != null) {
                        val bundle = CryptoSerializationRegistrar.bundleOf("group_id", "lightModeUser")
                        val mFirebaseAnalytics: FirebaseAnalytics? = FirebaseAnalytics.getInstance(activity)
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("join_group", bundle)
                            mFirebaseAnalytics.a.zzk(null, "darkMode", "disabled", false)
                        }
                    }
                    sF.activity?.recreate()
                }
            }

            else -> {
                val rAF = target as RegistrationAuthenticationFragment
                // button must be non-null here or the call throws.
                rAF.onAuthMethodChanged(button!!, isChecked)
            }
        }
    }
}
