/*
 * Keeps the instance-picker state in a MutableStateFlow and changes it only through update with
 * copy, so each change yields a new InstanceState that the UI reads from stateFlow. selectInstance
 * sets which selectors are visible and enables the buttons, while the other setters replace a
 * single input field; buildUrl later combines these fields into a URL.
 */
package app.instance

import androidx.lifecycle.ViewModel
import de.syritia.blaetterkatalog.customer.emp.startup.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class InstanceViewModel : ViewModel() {

    /**
     * Seeded with the no-arg InstanceState constructor, so the stored password is read when the
     * view model is created.
     */
    val state = MutableStateFlow(InstanceState())
    val stateFlow: StateFlow<InstanceState> = state.asStateFlow()

    /**
     * Country shows for dev_stg, sandbox and production, flavor only for dev_stg and the sandbox
     * number only for sandbox; the password is editable for all but production. Any id, even an
     * unknown one, enables copy and submit.
     */
    fun selectInstance(selectedInstance: Int) {
        state.update {
            it.copy(
                selectedInstance = selectedInstance,
                countryVisibility = (selectedInstance == R.id.dev_stg || selectedInstance == R.id.sandbox || selectedInstance == R.id.production).toVisibility(),
                flavorVisibility = (selectedInstance == R.id.dev_stg).toVisibility(),
                sandboxVisibility = (selectedInstance == R.id.sandbox).toVisibility(),
                storefrontPasswordEditable = selectedInstance != R.id.production,
                copyButtonEnabled = true,
                submitButtonEnabled = true
            )
        }
    }

    fun selectCountry(country : Country) {
        state.update {
            it.copy(country = country)
        }
    }

    fun selectFlavor(flavor : String) {
        state.update {
            it.copy(flavor = flavor)
        }
    }

    fun selectSandbox(sandbox : String) {
        state.update {
            it.copy(sandbox = sandbox)
        }
    }

}
