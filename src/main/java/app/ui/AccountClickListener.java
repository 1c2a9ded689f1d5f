/*
 * Routes a click to one of three fragment actions, chosen by the kind value fixed at construction.
 * Kind 0 navigates an account fragment to its settings screen and logs a tracking event. Kind 1
 * logs a tracking event and routes an in-app link that opens the password reset dialog. Every
 * other value finishes the hosting activity. target must be the fragment type its kind expects,
 * because each branch casts it and a mismatch throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.navigation.NavController;

import app.navigation2.UrlRouter;
import app.prefs.TrackingHelper;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment;

/**
 * Click listener shared by several fragments; {@code kind} selects the action.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final MasterFragment target;
    public final int kind;

    public AccountClickListener(MasterFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 or 1 falls into the default branch, so kind 2 or -1 also closes
        // the activity.
        switch (kind) {
            case 0: { // AccountLoggedInFragment: opens the account settings
                AccountLoggedInFragment frag = (AccountLoggedInFragment) target;
                NavController nav = frag.getNavController();
                // The tracking call below runs even when no NavController is available and
                // navigation is skipped.
                if (nav != null) nav.navigate(R.id.action_myEmpFragment_to_accountSettingsFragment, null, null);
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Myaccount", "RightNavigation", "toAccountsettings");
                break;
            }
            case 1: { // LargeLoginFragment: opens the password reset dialog
                LargeLoginFragment frag = (LargeLoginFragment) target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Login", "forgotpassword", "FirsStep");
                UrlRouter router = UrlRouter.UrlRouterProvider.provide();
                // With no router provided, the click still logs its tracking event but opens
                // nothing.
                if (router != null) {
                    router.route("empapp://passwordresetdialog", frag);
                }
                break;
            }
            default: { // SocialLoginFragment: closes the activity
                SocialLoginFragment frag = (SocialLoginFragment) target;
                Activity act = frag.getActivity();
                if (act != null) act.finish();
                break;
            }
        }
    }
}
