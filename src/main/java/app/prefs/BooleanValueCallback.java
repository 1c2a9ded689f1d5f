/*
 * Implements android.webkit.ValueCallback for Boolean, so it can be passed to WebView APIs that
 * deliver a Boolean result asynchronously.
 */
package app.prefs;

import android.webkit.ValueCallback;

public final class BooleanValueCallback implements ValueCallback<Boolean> {


    @Override
    public void onReceiveValue(Boolean value) {
        // Receives whether the cookie was set.
        Boolean result = (Boolean) value;

        boolean isLogEnabled = CrashReporting.loggingEnabled;
    }
}
