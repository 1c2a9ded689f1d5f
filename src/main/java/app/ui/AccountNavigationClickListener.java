/*
 * Handles two clicks, chosen by kind. A non-zero kind launches a login dialog coroutine on the
 * fragment's view lifecycle scope. Kind 0 reads a stored returns URL from DataStore preferences,
 * navigates to the browser screen with it and logs a tracking event. The preference read blocks
 * the calling thread through runBlocking on the IO dispatcher until the value arrives. Any
 * throwable from either path is rethrown as is through sneakyThrow, so checked exceptions leave
 * onClick without being wrapped.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;

import app.auth.callbacks.LargeLoginDialogCoroutineKt;
import navigation.NavigationUtils;
import app.prefs.DataStorePreferences;
import app.prefs.ReturnUrlReadCoroutineKt;
import app.prefs.TrackingHelper;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click listener for the returns entry of AccountLoggedInFragment and for LargeLoginFragment.
 */
public final class AccountNavigationClickListener implements View.OnClickListener {

    public final MasterFragment target;
    public final int kind;

    public AccountNavigationClickListener(MasterFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any non-zero kind, not only 1, takes the login branch and returns before the
            // tracking call.
            if (kind != 0) {
                // LargeLoginFragment
                LargeLoginFragment frag = (LargeLoginFragment) target;
                // The dialog coroutine is launched on the lifecycle scope only while getContext()
                // is non-null; otherwise the click does nothing.
                if (frag.getContext() != null) {
                    // Binding the launch to the view lifecycle scope cancels the dialog coroutine
                    // when the fragment's view is destroyed.
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(frag.getViewLifecycleOwner()),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            (scope, continuation) -> LargeLoginDialogCoroutineKt.LargeLoginDialogCoroutine(frag, continuation)
                    );
                }
                return;
            }
            // AccountLoggedInFragment
            AccountLoggedInFragment frag = (AccountLoggedInFragment) target;
            NavController nav = frag.getNavController();
            if (nav != null) {
                DataStorePreferences prefs = DataStorePreferences.INSTANCE;
                prefs.getClass();
                androidx.datastore.preferences.core.Preferences.Key<String> key = DataStorePreferences.retoureUrl;
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // Reads the returns URL from the preferences, blocking
                String retVal = (String) BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> ReturnUrlReadCoroutineKt.readReturnUrl(key, continuation));
                // Navigation happens only when a NavController exists; the tracking call after
                // this block runs either way.
                NavigationUtils.navigateSafely(nav, R.id.action_myEmpFragment_to_browserFragment, retVal);
            }
            TrackingHelper.INSTANCE.trackCookieEvent("Button.Myaccount", "Navigation", "toReturns");
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so its return value is never used; the throw statement
            // only marks this path as ending here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the blocking read without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, is thrown
        // unchanged.
        throw (T) thrown;
    }
}
