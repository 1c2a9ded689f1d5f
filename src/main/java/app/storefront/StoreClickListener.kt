/*
 * Saves the storefront password from the dialog's current view-model state into preferences when
 * clicked; nothing else changes.
 */
package app.storefront

import android.view.View
import app.instance.InstanceState
import app.prefs.DataStorePreferences

class StoreClickListener(val fragment: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View) {

        val state = fragment.viewModel.stateFlow.value

        DataStorePreferences.writeValueBlocking(DataStorePreferences.storefrontPass, state.storefrontPass)

    }
}
