/*
 * On click, shows the loading indicator and runs the shop-redirect check, first logging the user
 * out when DataStorePreferences reports a login. Both callbacks given to runLogout are
 * ErrorConsumers, so whichever one runLogout invokes leads to the same
 * CountryMismatchHandler.checkShopRedirect call as the logged-out path.
 */
package app.navigation2;

import android.net.Uri;
import android.view.View;

import app.prefs.DataStorePreferences;
import app.prefs.SessionManager;
import app.tasks.LogoutHandler;
import app.ui2.BaseActivity;
import navigation.IntentState;

    public final class ShopLinkClickListener implements View.OnClickListener
    {
        public final IntentState linkHandler;
        public final BaseActivity activity;
        public final Uri uri;

        public ShopLinkClickListener(final Uri uri, final BaseActivity baseActivity, final IntentState linkHandler) {
            this.linkHandler = linkHandler;
            this.activity = baseActivity;
            this.uri = uri;
        }

        @Override
        public void onClick(final View view) {
            final IntentState linkHandler = this.linkHandler;

            final BaseActivity activity = this.activity;
            activity.showLoading(true);
            final boolean loggedIn = DataStorePreferences.isLoggedIn();
            final Uri uri = this.uri;
            if (loggedIn) {
                new LogoutHandler(SessionManager.getInstance(), activity).runLogout(new ErrorConsumer(uri, activity, linkHandler), new ErrorConsumer(uri, activity, linkHandler));
            }
            else {
                CountryMismatchHandler.checkShopRedirect(uri, activity);
            }
            // Set in both branches, after runLogout or checkShopRedirect has returned.
            linkHandler.isDialogShown = true;
        }
    }
