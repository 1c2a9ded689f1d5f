/*
 * Binds a check box and an info button found below a given root view. bind() looks each one up by
 * id and throws a NullPointerException naming the missing id, so a returned binding holds both
 * views.
 */
package app.ui.include

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.viewbinding.ViewBindings
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * View binding of layout/layout_reuseable_button: a check box with an info button beside it.
 */
class ReuseableButtonBinding(val root: View, val checkBox: CheckBox, val infoButton: ImageButton) {
    companion object {
        @JvmStatic
        fun bind(view: View): ReuseableButtonBinding {
            // The cast is to a nullable type, so an absent view reaches the elvis throw; a view of
            // another class throws ClassCastException instead.
            val checkBox = ViewBindings.findChildViewById(view, R.id.check_box) as CheckBox?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.check_box))
            val infoButton = ViewBindings.findChildViewById(view, R.id.info_button) as ImageButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.info_button))
            // root is the view passed in, not a looked-up child.
            return ReuseableButtonBinding(view, checkBox, infoButton)
        }
    }
}
