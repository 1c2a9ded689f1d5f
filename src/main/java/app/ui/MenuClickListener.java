/*
 * Dispatches three menu clicks: logging out from AccountSettingsFragment, switching
 * LargeLoginFragment to social login, and forwarding a product tap from a search row to its
 * SearchListener. Logout does the most work. It launches a LogoutCoroutine on the fragment's view
 * lifecycle scope and clears local session data synchronously. Then it hands LogoutHandler a
 * success and a failure callback, both bound to the same fragment.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;

import app.prefs.DataStorePreferences;
import app.prefs.SessionManager;
import app.prefs.TrackingHelper;
import app.tasks.LogoutHandler;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.startup.Session;
import social.login.ProgressState;
import search.adapters.ProductViewHolder;
import search.adapters.SearchListener;

/**
 * `kind` selects the action and `target` must match it: 0 AccountSettingsFragment, 1
 * LargeLoginFragment, 2 ProductViewHolder; any other kind does nothing.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Logout order: leave the screen and show loading first. Then clear push state,
                // the logged-in flag and the user's refresh token before the server logout runs, so
                // local state is already cleared whichever callback fires; the logout is sent with
                // the access token, which its success then clears.
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Myaccount", "RightNavigation", "logout");
                NavController navigationController = accountSettingsFragment.getNavController();
                if (navigationController != null) {
                    navigationController.popBackStack();
                }
                accountSettingsFragment.setLoading(true);
                // Without a context the coroutine is skipped, but local clearing and the server
                // logout below still run.
                if (accountSettingsFragment.getContext() != null) {
                    ProgressState session = new ProgressState();
                    LogoutCoroutine cleanup = new LogoutCoroutine(session, accountSettingsFragment);
                    // getViewLifecycleOwner throws IllegalStateException when the fragment has no
                    // view, and the launched coroutine is cancelled once that view lifecycle is
                    // destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(accountSettingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, cleanup);
                }
                Session.clear();
                DataStorePreferences.writeValueBlocking(DataStorePreferences.settingsLoggedIn, Boolean.FALSE);
                DataStorePreferences.writeValueBlocking(DataStorePreferences.refreshToken, "");
                LogoutResponseConsumer successCallback = new LogoutResponseConsumer(accountSettingsFragment);
                AccountCallback failureCallback = new AccountCallback(accountSettingsFragment, 0);
                SessionManager sessionManager = accountSettingsFragment.getSessionManager();
                // requireActivity throws IllegalStateException if the fragment is detached. By
                // then the local state above has already been cleared, but no server logout is
                // sent.
                FragmentActivity activity = accountSettingsFragment.requireActivity();
                new LogoutHandler(sessionManager, activity).runLogout(successCallback, failureCallback);
                return;
            case 1:
                LargeLoginFragment largeLoginFragment = (LargeLoginFragment) this.target;
                // Passes the binding through as it is, which can be null.
                largeLoginFragment.showSocialLogin(largeLoginFragment.getBinding());
                return;
            case 2:
                ProductViewHolder productViewHolder = (ProductViewHolder) this.target;
                SearchListener searchListener = productViewHolder.getListener();
                if (searchListener != null) {
                    // With no listener set, the tap is dropped without effect.
                    searchListener.onProductClick(productViewHolder.getProduct());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
