package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import navigation.NavigationUtils;
import app.prefs.DataStorePreferences;
import app.prefs.TrackingHelper;
import app.ui.helper.DialogHelper;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment;

/**
 * Opens the BSC card from AccountLoggedInFragment, or goes home from OrderListFragment.
 */
public final class BscCardClickListener implements View.OnClickListener {

    public final int kind;
    public final BaseMasterFragment target;

    /**
     * kind 0 expects an AccountLoggedInFragment. Any other value expects an OrderListFragment,
     * otherwise the cast throws on click.
     */
    public BscCardClickListener(BaseMasterFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // AccountLoggedInFragment -> BSC card
                AccountLoggedInFragment frag = (AccountLoggedInFragment) target;
                h2.w_2 nav = frag.navController;
                if (nav != null) {
                    DataStorePreferences prefs = DataStorePreferences.instance;
                    Bundle b = DialogHelper.createBscCardArguments(prefs);
                    // An IllegalArgumentException from the navigation call is logged rather than
                    // propagated, so the tracking below still runs.
                    try {
                        nav.c(R.id.action_myEmpFragment_to_bscCardFragment, b, null);
                    } catch (IllegalArgumentException e) {
                        NavigationUtils.logException(null, e);
                    }
                }
                // Sent even when nav is null and nothing was opened.
                TrackingHelper.trackCookieEvent("Button.Myaccount", "Navigation", "bscCard");
                break;
            }
            default: {
                // OrderListFragment -> home
                OrderListFragment frag = (OrderListFragment) target;
                h2.w_2 nav = NavHostFragment.a_2.a(frag);
                // Goes home by deep link URI rather than by action id.
                nav.d(Uri.parse("empapp://home"));
                break;
            }
        }
    }
}
