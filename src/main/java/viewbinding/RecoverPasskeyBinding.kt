/*
 * Binds the recover-passkey fragment layout to typed fields, either by inflating it or by finding
 * the three child views in an existing view tree. inflate hands the inflated view to bind, which
 * looks up the button, detail text and repeat-password layout by id. If any lookup fails, bind
 * throws NullPointerException naming the first id it could not find, and the root is cast to
 * ScrollView.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * View binding of layout/fragment_recover_passkey.
 */
class RecoverPasskeyBinding(
    val root: ScrollView,
    val buttonCreatePasskey: Button,
    val passkeyRecoveryDetailText: MaterialTextView,
    val etPasswordRepeat: TextInputLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecoverPasskeyBinding {
            // Inflating with attachToParent false and adding the view by hand keeps bind working
            // on the layout root, since inflating attached would return the parent instead.
            val view = inflater.inflate(R.layout.fragment_recover_passkey, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): RecoverPasskeyBinding {
            var missingId = R.id.button_create_passkey
            val button = ViewBindings.findChildViewById<Button>(view, missingId)
            if (button != null) {
                missingId = R.id.passkey_recovery_detail_text
                val detail = ViewBindings.findChildViewById<MaterialTextView>(view, missingId)
                if (detail != null) missingId = R.id.et_password_repeat
                val repeat = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.et_password_repeat)
                if (detail != null && repeat != null) return RecoverPasskeyBinding(view as ScrollView, button, detail, repeat)

            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
