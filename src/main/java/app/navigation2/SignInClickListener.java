/*
 * On click, shows the loading indicator and then either logs out first, when DataStorePreferences
 * reports a login, or runs the shop-redirect check directly. The ShopResponseConsumer here is the
 * one imported from app.prefs and takes the CountryMismatchHandler callback.
 */
package app.navigation2;

import android.net.Uri;
import android.view.View;

import app.prefs.DataStorePreferences;
import app.prefs.ShopResponseConsumer;
import app.prefs.SessionManager;
import app.tasks.LogoutHandler;
import app.ui2.BaseActivity;

public final class SignInClickListener implements View.OnClickListener
{
    public final BaseActivity activity;
    public final CountryMismatchHandler callback;
    public final Uri uri;

    public SignInClickListener(final Uri uri, final BaseActivity baseActivity, final CountryMismatchHandler callback) {
        this.activity = baseActivity;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onClick(final View view) {
        final BaseActivity activity = this.activity;
        activity.showLoading(true);
        final boolean loggedIn = DataStorePreferences.isLoggedIn();
        final Uri uri = this.uri;
        if (loggedIn) {
            // The second callback is an ErrorConsumer with no IntentState. The return stops the
            // direct checkShopRedirect below, so on this path the check runs only if that
            // ErrorConsumer is invoked.
            new LogoutHandler(SessionManager.getInstance(), activity).runLogout(new ShopResponseConsumer(uri, activity, this.callback), new ErrorConsumer(this.uri, activity, null));
            return;
        }
        CountryMismatchHandler.checkShopRedirect(uri, activity);
    }
}
