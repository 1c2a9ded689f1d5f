/*
 * Writes each change of the switch straight to the vibrationOn preference. The button argument is
 * not read.
 */
package app.ui;

import android.widget.CompoundButton;

import app.prefs.DataStorePreferences;

public final class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.vibrationOn, Boolean.valueOf(z));
    }
}
