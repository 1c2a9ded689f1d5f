/*
 * Copies the selected instance's storefront password joined to its built URL onto the system
 * clipboard when clicked.
 */
package app.storefront

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.instance.InstanceState
import app.instance.buildUrl

class PasswordCopyListener(val fragment: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View) {

        // With no attached context the null result cannot be cast to a non-null ClipboardManager,
        // so the click throws.
        val clipboard = fragment.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val state = fragment.viewModel.stateFlow.value

        val clip = ClipData.newPlainText("Storefront password", "${state.storefrontPass}@${state.buildUrl()}")
        clipboard.setPrimaryClip(clip)

    }
}
