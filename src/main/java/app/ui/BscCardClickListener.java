/*
 * Handles clicks on two screens, chosen by kind. Kind 0 builds card arguments from the preference
 * store, navigates an account fragment to the card screen and logs a tracking event. Every other
 * kind navigates an order list fragment to the home deep link.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import navigation.NavigationUtils;
import app.prefs.DataStorePreferences;
import app.prefs.TrackingHelper;
import dialog.DialogHelper;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment;

/**
 * Opens the BSC card from AccountLoggedInFragment, or goes home from OrderListFragment.
 */
public final class BscCardClickListener implements View.OnClickListener {

    public final int kind;
    public final MasterFragment target;

    public BscCardClickListener(MasterFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects the account branch; any other kind casts target to OrderListFragment.
        switch (kind) {
            case 0: {
                // AccountLoggedInFragment -> BSC card
                AccountLoggedInFragment frag = (AccountLoggedInFragment) target;
                NavController nav = frag.getNavController();
                if (nav != null) {
                    DataStorePreferences prefs = DataStorePreferences.INSTANCE;
                    Bundle b = DialogHelper.createBscCardArguments(prefs);
                    try {
                        // An IllegalArgumentException from navigate, such as one for an action not
                        // valid from the current destination, is logged instead of ending the
                        // click.
                        nav.navigate(R.id.action_myEmpFragment_to_bscCardFragment, b, null);
                    } catch (IllegalArgumentException e) {
                        NavigationUtils.logNavigationFailure(null, e);
                    }
                }
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Myaccount", "Navigation", "bscCard");
                break;
            }
            default: {
                // OrderListFragment -> home
                OrderListFragment frag = (OrderListFragment) target;
                // findNavController throws when the fragment is not inside a navigation host, and
                // this branch catches nothing.
                NavController nav = NavHostFragment.findNavController(frag);
                nav.navigate(Uri.parse("empapp://home"));
                break;
            }
        }
    }
}
