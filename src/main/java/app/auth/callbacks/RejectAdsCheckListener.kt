package app.auth.callbacks

import android.widget.CompoundButton
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Keeps the fragment's rejectAds flag in line with the reject-ads check box.
 */
class RejectAdsCheckListener(private val fragment: RegistrationFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.rejectAds = isChecked
    }
}
