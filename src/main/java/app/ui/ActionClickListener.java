/*
 * A single click listener shared by several screens, where `kind` picks one of three actions and
 * `target` must be the object that action casts to. Kind 0 tracks the press and navigates from
 * AccountSettingsFragment with a start-URL bundle. Kind 1 carries the typed username from
 * LargeLoginFragment to the next screen. Any other kind calls refresh on a Refresher. Both
 * navigation cases silently do nothing when the fragment has no NavController.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.NavController;

import com.google.android.material.textfield.TextInputLayout;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;

import app.prefs.AppActionsKt;
import app.prefs.TrackingHelper;
import app.ui.binding2.LargeLoginBinding;
import input.Refresher;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. 0 and 1 select the fragment actions, and every other value selects
     * the refresh.
     */
    public final int kind;
    /**
     * Cast in onClick to the type `kind` requires, so a mismatch throws ClassCastException on the
     * first click.
     */
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Myaccount", "Navigation", "toAddressbook");
                NavController navigationController = accountSettingsFragment.getNavController();
                if (navigationController != null) {
                    // The destination receives its start URL through the bundle from
                    // createStartUrlBundle, and the URL itself comes from a string resource.
                    navigationController.navigate(R.id.action_accountSettingsFragment_to_browserFragment, AppActionsKt.createStartUrlBundle(accountSettingsFragment.getString(R.string.app_accountSettings_adress_edit_url)), null);
                    return;
                }
                return;
            case 1:
                LargeLoginFragment largeLoginFragment = (LargeLoginFragment) this.target;
                Bundle outState = new Bundle();
                LargeLoginBinding largeLoginBinding = largeLoginFragment.getBinding();
                TextInputLayout textInputLayout = largeLoginBinding != null ? largeLoginBinding.editUsername : null;
                EditText editText;
                Editable text;
                outState.putString("email", (textInputLayout == null || (editText = textInputLayout.getEditText()) == null || (text = editText.getText()) == null) ? null : text.toString());
                NavController navigationController2 = largeLoginFragment.getNavController();
                if (navigationController2 != null) {
                    navigationController2.navigate(R.id.action_largeLoginFragment_to_usePasswordStartFragment, outState, null);
                    return;
                }
                return;
            default:
                // Reached for every kind other than 0 or 1, so a fragment passed with a wrong kind
                // fails on this cast.
                Refresher refresher = (Refresher) this.target;
                refresher.refresh();
                return;
        }
    }
}
