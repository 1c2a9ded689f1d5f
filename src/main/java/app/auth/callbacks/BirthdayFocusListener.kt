package app.auth.callbacks

import android.view.View
import app.ui.binding2.RegistrationBinding
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Shows the date template in the empty birthday field while it has focus, and clears the field
 * again when it loses focus without any digit typed.
 */
class BirthdayFocusListener(private val fragment: RegistrationFragment, private val binding: RegistrationBinding) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The text watcher formats the template and puts the cursor at the start.
            if (fragment.birthDate.isEmpty()) binding.inputBirthday.setText(fragment.birthdayHint)
        } else if (fragment.birthDate.none { it.isDigit() }) {
            // ready is off so the text watcher leaves the emptied field alone.
            fragment.ready = false
            binding.inputBirthday.setText("")
            fragment.birthDate = ""
            fragment.ready = true
        }
    }
}
