/*
 * Wraps a LinearLayout root together with its logo image and logo text. bind looks up both
 * children by resource id inside a given root view and throws as soon as either is missing, so a
 * returned binding always has both views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.customer.emp.R;

import androidx.viewbinding.ViewBindings;

public final class EmpLogoBinding {
    public final LinearLayout root;
    public final ImageView logoImage;
    public final TextView logoText;

    public EmpLogoBinding(LinearLayout root, ImageView logoImage, TextView logoText) {
        this.root = root;
        this.logoImage = logoImage;
        this.logoText = logoText;
    }

    /**
     * rootView must itself be a LinearLayout because it is cast directly, and its children must
     * include both ids.
     */
    public static EmpLogoBinding bind(View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.image_emp_logo_hand;
        ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_emp_logo_hand);
        if (logoImage != null) {
            // id moves on before each lookup, so the exception below names whichever view was not
            // found. For example, a missing text view reports image_emp_logo_text.
            id = R.id.image_emp_logo_text;
            TextView logoText = (TextView) ViewBindings.findChildViewById(rootView, R.id.image_emp_logo_text);
            if (logoText != null) {
                return new EmpLogoBinding((LinearLayout) rootView, logoImage, logoText);
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into a readable
        // name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
