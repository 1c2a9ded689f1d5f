/*
 * Rx callback that ignores the value it receives and runs CountryMismatchHandler.checkShopRedirect
 * with the stored link and activity. The click listeners pass it to LogoutHandler.runLogout, so
 * the redirect check runs when runLogout invokes it.
 */
package app.navigation2;

import android.net.Uri;

import app.ui2.BaseActivity;
import navigation.IntentState;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer<Object>
{
    public final IntentState linkHandler;
    public final Uri uri;
    public final BaseActivity activity;

    public ErrorConsumer(final Uri uri, final BaseActivity baseActivity, final IntentState linkHandler) {
        this.linkHandler = linkHandler;
        this.uri = uri;
        this.activity = baseActivity;
    }

    @Override
    public void accept(final Object o) {
        CountryMismatchHandler.checkShopRedirect(this.uri, this.activity);
    }
}
