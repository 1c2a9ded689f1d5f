package app.auth.callbacks

import android.widget.CompoundButton
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Stores whether the terms are accepted and updates the registration button to match.
 */
class TermsCheckListener(private val fragment: RegistrationFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.termsAccepted = isChecked
        fragment.updateButtonState()
    }
}
