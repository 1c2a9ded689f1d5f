package app.auth.callbacks

import android.widget.RadioGroup
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment

/**
 * A salutation choice ends the text input: the focused field loses focus, so its focus listener
 * checks it.
 */
class SalutationChangeListener(private val fragment: RegistrationFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        fragment.view?.findFocus()?.clearFocus()
    }
}
