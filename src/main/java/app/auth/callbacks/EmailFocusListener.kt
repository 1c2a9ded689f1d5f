package app.auth.callbacks

import android.view.View
import app.files.AppUtils
import app.ui.binding2.RegistrationBinding
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Shows the e-mail error when the field loses focus while the e-mail is not valid.
 */
class EmailFocusListener(private val fragment: RegistrationFragment, private val binding: RegistrationBinding) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && !AppUtils.isValidEmail(fragment.email)) {
            binding.textEmail.error = fragment.getString(R.string.app_registration_error_email)
        }
    }
}
