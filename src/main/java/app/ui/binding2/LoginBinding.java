/*
 * Holds a LinearLayout root with a Facebook LoginButton and a Google SignInButton, kept as final
 * fields assigned by the constructor.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public final class LoginBinding {
    public final LinearLayout root;
    public final LoginButton facebookButton;
    public final SignInButton googleButton;

    public LoginBinding(LinearLayout root, LoginButton facebookButton, SignInButton googleButton) {
        this.root = root;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
    }
}
