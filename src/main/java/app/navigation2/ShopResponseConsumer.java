/*
 * Completes a shop switch once a ShopResponse arrives. If the activity is still alive, it hides
 * the loading indicator and, on success, stores the link under shopSwitchDeepLinkUrl and then
 * restarts the app. A failed response only hides the loading indicator.
 */
package app.navigation2;

import android.net.Uri;

import app.prefs.DataStorePreferences;
import app.prefs.WebNavigationUtils;
import app.ui2.BaseActivity;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import functions.Hook;

public final class ShopResponseConsumer implements Hook
{
    public final BaseActivity activity;
    public final Uri uri;

    public ShopResponseConsumer(final Uri uri, final BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.uri = uri;
    }

    @Override
    public void accept(final Object o) {
        final ShopResponse shopResponse = (ShopResponse)o;
        final BaseActivity activity = this.activity;
        // When the activity is finishing, the response is dropped entirely, including the
        // hideLoading call.
        if (!activity.isFinishing()) {
            activity.hideLoading();
            if (shopResponse.isSuccess()) {
                DataStorePreferences.writeValueBlocking(DataStorePreferences.shopSwitchDeepLinkUrl, this.uri.toString());
                WebNavigationUtils.restartApp(activity);
            }
        }
    }
}
