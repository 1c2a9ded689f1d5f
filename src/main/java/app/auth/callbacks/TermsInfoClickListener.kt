package app.auth.callbacks

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Info button beside the terms: asks the host to open the data policy.
 */
class TermsInfoClickListener(private val fragment: RegistrationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.listener?.openDataPolicy()
    }
}
