package app.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity;

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;

import app.prefs.DataStorePreferences;
import app.prefs.SessionManager;
import app.prefs.TrackingHelper;
import app.startup.Session;
import app.tasks.LogoutHandler;
import coroutines.CoroutineBuilders;
import host.AppActivityRef;
import push.PushController;
import resources.NavigationController;
import search.adapters.ProductViewHolder;
import search.adapters.SearchListener;

/**
 * `kind` selects the action and `target` must match it: 0 AccountSettingsFragment, 1
 * LargeLoginFragment, 2 ProductViewHolder, anything else KlarnaRedirectLauncherActivity.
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
                // the logged-in flag and the token before the server logout runs, so local state
                // is already cleared whichever callback fires.
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                TrackingHelper.trackCookieEvent("Button.Myaccount", "RightNavigation", "logout");
                NavigationController navigationController = accountSettingsFragment.navController;
                if (navigationController != null) {
                    navigationController.popBackStack();
                }
                accountSettingsFragment.setLoading(true);
                // The cleanup coroutine is skipped when the fragment has no context. The local
                // clearing below still runs.
                if (accountSettingsFragment.getContext() != null) {
                    Session session = new Session();
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(accountSettingsFragment.getViewLifecycleOwner()), null, new LogoutCleanupJob(session, accountSettingsFragment, null), 3);
                }
                PushController.clear();
                DataStorePreferences.writeValueBlocking(DataStorePreferences.loggedIn, Boolean.FALSE);
                DataStorePreferences.writeValueBlocking(DataStorePreferences.userToken, "");
                LogoutSuccessCallback successCallback = new LogoutSuccessCallback(accountSettingsFragment);
                AccountCallback failureCallback = new AccountCallback(accountSettingsFragment, 0);
                SessionManager sessionManager = accountSettingsFragment.sessionManager;
                AppActivityRef activity = accountSettingsFragment.requireActivity();
                new LogoutHandler(sessionManager, activity).logout(successCallback, failureCallback);
                return;
            case 1:
                LargeLoginFragment largeLoginFragment = (LargeLoginFragment) this.target;
                largeLoginFragment.showSocialLogin(largeLoginFragment.binding);
                return;
            case 2:
                ProductViewHolder productViewHolder = (ProductViewHolder) this.target;
                SearchListener searchListener = productViewHolder.listener;
                // Product clicks are dropped when no listener is attached.
                if (searchListener != null) {
                    searchListener.onProductClick(productViewHolder.product);
                    return;
                }
                return;
            default:
                KlarnaRedirectLauncherActivity.N((KlarnaRedirectLauncherActivity) this.target, view);
                return;
        }
    }
}
