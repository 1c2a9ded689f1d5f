package app.ui

import android.widget.CompoundButton
import sdk.integration.CryptoSerializationRegistrar
import app.util.Prefs
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment

/**
 * A type of 0 switches dark mode for SettingsFragment. Any other value passes the change to
 * RegistrationAuthenticationFragment.
 */
class ThemeSwitchListener(val target: BaseFragment, val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when(type) {
            0 -> {
                val sF = target as SettingsFragment

                // Without an activity the preference is left as it is and nothing is recreated.
                if(sF.currentActivity() == null) return

                val isUserOnDarkMode: Boolean = Prefs.isDarkMode()
                // Only a real change from the stored value is acted on. A switch that already
                // matches neither logs nor recreates.
                if (isChecked && !isUserOnDarkMode) {
                    Prefs.put(Prefs.DARK_MODE, true)
                    val activity = sF.currentActivity()
                    if (activity != null) {
                        val bundle = CryptoSerializationRegistrar.createBundle("group_id", "darkModeUser")
                        val mFirebaseAnalytics: FirebaseAnalytics? = activity.analytics
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("join_group", bundle)
                            mFirebaseAnalytics.a.zzk(null, "darkMode", "enabled", false)
                        }
                    }
                    // Recreation comes after the preference is stored, so the new activity reads
                    // the updated value.
                    sF.currentActivity()?.recreate()
                }
                if (!isChecked && isUserOnDarkMode) {
                    Prefs.put(Prefs.DARK_MODE, false)
                    val activity = sF.currentActivity()
                    if (activity != null) {
                        val bundle = CryptoSerializationRegistrar.createBundle("group_id", "lightModeUser")
                        val mFirebaseAnalytics: FirebaseAnalytics? = activity.analytics
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("join_group", bundle)
                            mFirebaseAnalytics.a.zzk(null, "darkMode", "disabled", false)
                        }
                    }
                    sF.currentActivity()?.recreate()
                }
            }

            else -> {
                val rAF = target as RegistrationAuthenticationFragment
                rAF.onAuthOptionChecked(button, isChecked)
            }
        }
    }
}
