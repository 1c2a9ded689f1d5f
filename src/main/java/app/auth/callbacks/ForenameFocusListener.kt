package app.auth.callbacks

import android.view.View
import app.ui.binding2.RegistrationBinding
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Shows the first-name error when the field loses focus while the first name is empty.
 */
class ForenameFocusListener(private val fragment: RegistrationFragment, private val binding: RegistrationBinding) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && fragment.forename.isEmpty()) {
            binding.textFirstName.error = fragment.getString(R.string.app_registration_error_first_name)
        }
    }
}
