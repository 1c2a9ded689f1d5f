/*
 * Handles two buttons by kind. For kind 0, on the settings fragment, it checks the stored login
 * state. When logged in, it runs a logout through LogoutHandler and switches the shop instance in
 * the success callback; otherwise it switches at once. Any other kind sets result code 500 on the
 * maintenance activity and finishes it.
 */
package app.ui;

import android.view.View;

import app.prefs.DataStorePreferences;
import app.prefs.SessionManager;
import app.tasks.LogoutHandler;
import io.reactivex.rxjava3.functions.Consumer;

import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity;
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment;

/**
 * Login/logout button in SettingsFragment and close button in MaintenanceActivity.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SettingsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            SettingsFragment fragment = (SettingsFragment) target;
            DataStorePreferences.INSTANCE.getClass();
            if (DataStorePreferences.isLoggedIn()) {
                SessionManager shopInstanceStore = fragment.getShopStore();
                shopInstanceStore.getClass();
                // While logged in, switchShopInstance waits until the logout handler calls back
                // with a response.
                LogoutHandler handler = new LogoutHandler(shopInstanceStore, fragment);
                // Once logged out, the shop instance is switched as when not logged in.
                handler.runLogout(
                        (Consumer<Object>) response -> fragment.switchShopInstance(),
                        new CryptoHelper());
            } else {
                fragment.switchShopInstance();
            }
        } else {
            MaintenanceActivity activity = (MaintenanceActivity) target;
            int maintenanceFlag = MaintenanceActivity.status;
            // The result is set before finish so that it is delivered to the caller.
            activity.setResult(500);
            activity.finish();
        }
    }
}
