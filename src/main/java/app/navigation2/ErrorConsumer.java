package app.navigation2;

import android.net.Uri;

import app.ui2.BaseActivity;

import functions.Hook;

public final class ErrorConsumer implements Hook
{
    public final AppContext linkHandler;
    public final Uri uri;
    public final BaseActivity activity;

    public ErrorConsumer(final Uri uri, final BaseActivity baseActivity, final AppContext linkHandler) {
        this.linkHandler = linkHandler;
        this.uri = uri;
        this.activity = baseActivity;
    }

    @Override
    public void accept(final Object o) {
        // Ignores the error value and opens the shop URL anyway, so a failed logout still
        // navigates.
        AppContext.openShopUrl(this.uri, this.activity);
    }
}
