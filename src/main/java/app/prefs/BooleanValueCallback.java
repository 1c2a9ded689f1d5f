package app.prefs;

import android.webkit.ValueCallback;

public final class BooleanValueCallback implements ValueCallback {


    @Override
    public void onReceiveValue(Object value) {
        // Expects a Boolean. Any other non-null value throws ClassCastException.
        Boolean result = (Boolean) value;

        boolean isLogEnabled = DebugFlags.enabled;
    }
}
