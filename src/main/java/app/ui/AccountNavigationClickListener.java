package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.auth.callbacks.LargeLoginDialogCoroutine;
import navigation.NavigationUtils;
import app.prefs.DataStorePreferences;
import app.prefs.ReturnUrlReadCoroutine;
import app.prefs.TrackingHelper;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;

/**
 * Click listener for the returns entry of AccountLoggedInFragment and for LargeLoginFragment.
 */
public final class AccountNavigationClickListener implements View.OnClickListener {

    public final BaseMasterFragment target;
    public final int kind;

    /**
     * kind 0 expects an AccountLoggedInFragment. Any other value expects a LargeLoginFragment,
     * otherwise the cast throws on click.
     */
    public AccountNavigationClickListener(BaseMasterFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        try {
            if (kind != 0) {
                // LargeLoginFragment
                LargeLoginFragment frag = (LargeLoginFragment) target;
                // The dialog coroutine is launched on the lifecycle scope only while e0() is
                // non-null; otherwise the click does nothing.
                if (frag.e0() != null) {
                    to.h.c(
                            LifecycleOwnerKt.getLifecycleScope(frag.i0()),
                            null,
                            new LargeLoginDialogCoroutine(frag, null),
                            3
                    );
                }
                return;
            }
            // AccountLoggedInFragment
            AccountLoggedInFragment frag = (AccountLoggedInFragment) target;
            h2.w_2 nav = frag.navController;
            if (nav != null) {
                DataStorePreferences prefs = DataStorePreferences.instance;
                prefs.getClass();
                m1.e_2.a_2<String> key = DataStorePreferences.retoureUrl;
                bp.c_2 dispatcher = to.z0_2.a;
                // Reads the returns URL from the preferences, blocking
                String retVal = (String) to.h.d(bp.b_2.a, new ReturnUrlReadCoroutine(key, null));
                NavigationUtils.navigateSafely(nav, R.id.action_myEmpFragment_to_browserFragment, retVal);
            }
            // Sent even when nav is null and no navigation happened.
            TrackingHelper.trackCookieEvent("Button.Myaccount", "Navigation", "toReturns");
        } catch (Throwable thrown) {
            // Checked throwables from the blocking read are rethrown as they are, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the blocking read without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes through; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
