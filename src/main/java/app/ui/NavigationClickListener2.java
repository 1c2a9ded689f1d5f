/*
 * Click listener with three actions chosen by `kind`, each casting `target` to its own type. Kind
 * 0 navigates from MyEmpFragment toward settings. Kind 1 navigates from SocialLoginFragment toward
 * registration. Any other kind empties an InputPresenter's field and refreshes its state.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment;

import app.prefs.CrashReporting;
import app.prefs.TrackingHelper;
import input.InputPresenter;
import androidx.navigation.NavController;

public final class NavigationClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MyEmpFragment myEmpFragment = (MyEmpFragment) this.target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Login", "toSettings", null);
                try {
                    // findNavController throws IllegalStateException when the fragment is not
                    // inside a navigation host. That case is logged, and the click is dropped
                    // instead of crashing.
                    NavHostFragment.findNavController(myEmpFragment).navigate(R.id.action_myEmpFragment_to_settingsFragment, null, null);
                    return;
                } catch (IllegalStateException e) {
                    CrashReporting.log("Failed to navigate to settings");
                    CrashReporting.logException(e);
                    return;
                }
            case 1:
                SocialLoginFragment socialLoginFragment = (SocialLoginFragment) this.target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Login", "switchToCreateAccount", null);
                // Uses the fragment's navController field directly. When it is null the click does
                // nothing.
                NavController navigationController = socialLoginFragment.navController;
                if (navigationController != null) {
                    navigationController.navigate(R.id.action_loginFragment_to_registrationFragment, null, null);
                    return;
                }
                return;
            default:
                InputPresenter inputPresenter = (InputPresenter) this.target;
                EditText editText = inputPresenter.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // Clears the existing Editable in place. refreshState runs afterwards so
                        // it sees the empty field, and it runs even when the text was null.
                        text.clear();
                    }
                    inputPresenter.refreshState();
                    return;
                }
                return;
        }
    }
}
