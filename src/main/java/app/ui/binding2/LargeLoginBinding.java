/*
 * Builds the login screen's bindings from its layout. inflate() inflates fragment_large_login
 * without attaching it, adds it to the parent if asked, then hands the root to bind(). bind()
 * looks up each required child by id in a fixed order and casts it into the matching constructor
 * slot. The root itself must be a LinearLayout, since bind() casts it directly. A missing child
 * stops binding with a NullPointerException before any binding object exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.syritia.blaetterkatalog.customer.emp.R;

/**
 * View binding of layout/fragment_large_login, the e-mail and password login screen.
 */
public final class LargeLoginBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextInputLayout editUsername;
    @NonNull
    public final LinearLayout passwordBox;
    @NonNull
    public final TextInputLayout editPassword;
    @NonNull
    public final TextView labelForgot;
    @NonNull
    public final MaterialButton buttonLoginLarge;
    @NonNull
    public final TextView labelHelp;
    /**
     * Holds the view with id button_recover_passkey, not one with an id named after this field.
     */
    @NonNull
    public final MaterialButton authButton;
    /**
     * Holds the view with id button_use_password.
     */
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final MaterialButton buttonOther;
    @NonNull
    public final FrameLayout socialLoginContainer;
    @NonNull
    public final MaterialButton buttonGuest;
    @NonNull
    public final MaterialButton buttonRegister;
    @NonNull
    public final ImageButton buttonClose;

    public LargeLoginBinding(@NonNull LinearLayout root, @NonNull TextInputLayout editUsername,
            @NonNull LinearLayout passwordBox, @NonNull TextInputLayout editPassword,
            @NonNull TextView labelForgot, @NonNull MaterialButton buttonLoginLarge,
            @NonNull TextView labelHelp, @NonNull MaterialButton authButton,
            @NonNull MaterialButton actionButton, @NonNull MaterialButton buttonOther,
            @NonNull FrameLayout socialLoginContainer, @NonNull MaterialButton buttonGuest,
            @NonNull MaterialButton buttonRegister, @NonNull ImageButton buttonClose) {
        this.root = root;
        this.editUsername = editUsername;
        this.passwordBox = passwordBox;
        this.editPassword = editPassword;
        this.labelForgot = labelForgot;
        this.buttonLoginLarge = buttonLoginLarge;
        this.labelHelp = labelHelp;
        this.authButton = authButton;
        this.actionButton = actionButton;
        this.buttonOther = buttonOther;
        this.socialLoginContainer = socialLoginContainer;
        this.buttonGuest = buttonGuest;
        this.buttonRegister = buttonRegister;
        this.buttonClose = buttonClose;
    }

    @NonNull
    public static LargeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach false, inflate returns the layout's own root rather than parent, and bind()
        // needs that root as the LinearLayout; attaching is then done by hand.
        View view = inflater.inflate(R.layout.fragment_large_login, parent, false);
        // With a null parent the view stays detached even when attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    @NonNull
    public static LargeLoginBinding bind(@NonNull View view) {
        // Array order is the constructor's argument order after root: index 6
        // (button_recover_passkey) becomes authButton and index 7 (button_use_password) becomes
        // actionButton. Reordering this array without the casts below misassigns views or throws
        // ClassCastException.
        int[] ids = {R.id.edit_username, R.id.password_box, R.id.edit_password, R.id.label_forgot,
                R.id.button_login_large, R.id.label_help, R.id.button_recover_passkey,
                R.id.button_use_password, R.id.button_other, R.id.social_login_container,
                R.id.button_guest, R.id.button_register, R.id.button_close};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/name form, so the message ends in
                // e.g. id/label_help when that view is absent.
                String missingId = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Casts follow the array indexes; a view that has the right id but a different class
        // throws ClassCastException here rather than the NullPointerException above.
        return new LargeLoginBinding((LinearLayout) view, (TextInputLayout) views[0],
                (LinearLayout) views[1], (TextInputLayout) views[2], (TextView) views[3],
                (MaterialButton) views[4], (TextView) views[5], (MaterialButton) views[6],
                (MaterialButton) views[7], (MaterialButton) views[8], (FrameLayout) views[9],
                (MaterialButton) views[10], (MaterialButton) views[11], (ImageButton) views[12]);
    }
}
