package app.navigation2;

import android.net.Uri;
import android.view.View;

import app.config.ConfigTaskAdapter;
import app.prefs.DataStorePreferences;
import app.prefs.SessionManager;
import app.tasks.LogoutHandler;
import app.ui2.BaseActivity;

    public final class ShopLinkClickListener implements View.OnClickListener
    {
        public final AppContext linkHandler;
        public final BaseActivity activity;
        public final Uri uri;

        public ShopLinkClickListener(final Uri uri, final BaseActivity baseActivity, final AppContext linkHandler) {
            this.linkHandler = linkHandler;
            this.activity = baseActivity;
            this.uri = uri;
        }

        @Override
        public void onClick(final View view) {
            final AppContext linkHandler = this.linkHandler;

            final BaseActivity activity = this.activity;
            activity.showLoading(true);
            final boolean loggedIn = DataStorePreferences.isLoggedIn();
            final Uri uri = this.uri;
            if (loggedIn) {
                // A logged-in user is logged out first. On error, ErrorConsumer still opens the
                // shop URL.
                new LogoutHandler(SessionManager.getInstance(), activity).runLogout(new ConfigTaskAdapter(linkHandler, uri, activity), new ErrorConsumer(uri, activity, linkHandler));
            }
            else {
                AppContext.openShopUrl(uri, activity);
            }
            // Set in both branches right after the logout or shop open is started, whichever
            // branch ran.
            linkHandler.handled = true;
        }
    }
