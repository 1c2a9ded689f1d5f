/*
 * Forwards every check change of an authentication-method button to the registration fragment.
 */
package app.auth.callbacks

import android.widget.CompoundButton
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment

class RegistrationRadioCheckListener(private val fragment: RegistrationAuthenticationFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(radioButton: CompoundButton, isChecked: Boolean) {
        fragment.onAuthMethodChanged(radioButton, isChecked)
    }
}
