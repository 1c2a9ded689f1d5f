package sdk.integration

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * Shared click listener; `kind` picks the action. Kind 2 is the info button beside the reject-ads
 * check box of the registration, which asks the host to open the data policy.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as RegistrationFragment).listener?.openDataPolicy()
        }
    }
}
