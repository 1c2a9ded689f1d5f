package app.auth.callbacks

import android.os.Bundle
import android.view.View
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Registration button: hands the entered form to RegistrationAuthenticationFragment, which reads
 * the same argument keys. salutation is the index of the checked button in the group, -1 for none.
 */
class RegistrationClickListener(private val fragment: RegistrationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding ?: return
        val group = binding.inputSalutation
        val checked = group.findViewById<View>(group.checkedRadioButtonId)
        val salutation = if (checked == null || checked === binding.radioNoSelected) -1 else group.indexOfChild(checked)
        val args = Bundle().apply {
            putString("forename", fragment.forename)
            putString("lastname", fragment.lastName)
            putString("email", fragment.email)
            putString("birthdate", fragment.birthDate)
            putBoolean("rejectAds", fragment.rejectAds)
            putInt("salutation", salutation)
        }
        fragment.navController?.navigate(R.id.registrationAuthenticationFragment, args)
    }
}
