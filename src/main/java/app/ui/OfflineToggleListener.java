/*
 * Stores the switch state as the pushEnabled preference. Turning it on logs the user in with the
 * stored salted hash. Turning it off clears the Session, with one tracker call before and one
 * after.
 */
package app.ui;

import android.widget.CompoundButton;

import app.di.PlatformProvider;
import app.prefs.AppActionsKt;
import app.prefs.DataStorePreferences;
import app.startup.Session;

public final class OfflineToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.pushEnabled, Boolean.valueOf(z));
        if (z) {
            AppActionsKt.loginUser(DataStorePreferences.readSaltedHash());
            return;
        }
        PlatformProvider.Companion.getTracker().track();
        Session.clear();
        PlatformProvider.Companion.getTracker().track();
    }
}
