package app.ui;

import android.view.View;

import app.prefs.DataStorePreferences;

/**
 * Marks the voucher explanation overlay as shown and hides the clicked view.
 */
public final class HideOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DataStorePreferences prefs = DataStorePreferences.INSTANCE;
        prefs.getClass();
        // This is written before hiding, so later coupon refreshes no longer show the overlay.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.voucherExplainOverlayShown, Boolean.TRUE);
        v.setVisibility(View.GONE);
    }
}
