/*
 * Handles two settings buttons, chosen by kind. Kind 0 copies the two switch states into the
 * second and third privacy cookie items and saves that selection to preferences. It then applies
 * the resulting consent mode to analytics, records that tracking cookies were set, and closes the
 * activity. Any other kind dismisses the settings snackbar, if one exists, and reloads the shop
 * instances.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.prefs.AnalyticsHelper;
import app.prefs.DataStorePreferences;
import app.ui.binding.SettingsBinding;

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation;

import java.util.List;

/**
 * Saves the cookie selection of CookieSettingsFragment, or dismisses the snackbar
 * of SettingsFragment and reloads its shop instances.
 */
public final class PrivacySettingsClickListener implements View.OnClickListener {

    public final Fragment target;
    public final int kind;

    /**
     * kind 0 expects a CookieSettingsFragment. Any other value expects a SettingsFragment; both
     * are passed as Fragment.
     */
    public PrivacySettingsClickListener(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // CookieSettingsFragment

                CookieSettingsFragment frag = (CookieSettingsFragment) this.target;
                PrivacyInformation privacyInformation = frag.getPrivacyInformation();
                CookieItem notifyAccept = null;
                List<CookieItem> items;
                // Index 1 pairs with the notify switch and index 2 with the marketing switch;
                // index 0 is not touched here. A non-null list must hold at least three entries,
                // or get(2) throws.
                CookieItem item1 = (privacyInformation != null && (items = privacyInformation.getItems()) != null)
                        ? items.get(1) : null;
                PrivacyInformation privacyInformation2 = frag.getPrivacyInformation();
                if (privacyInformation2 != null) {
                    List<CookieItem> items2 = privacyInformation2.getItems();
                    if (items2 != null) {
                        notifyAccept = items2.get(2);
                    }
                }
                CookieItem analytics = notifyAccept;
                if (item1 != null) {
                    SettingsBinding binding = frag.getBinding();
                    // Without a binding, the item is set to selected (true).
                    boolean checked = binding != null ? binding.notifySwitch.isChecked() : true;
                    item1.setSelected(checked);
                }
                if (analytics != null) {
                    SettingsBinding binding = frag.getBinding();
                    boolean checked = binding != null ? binding.marketingSwitch.isChecked() : true;
                    analytics.setSelected(checked);
                }
                DataStorePreferences prefs = DataStorePreferences.INSTANCE;
                prefs.getClass();
                // Missing items are passed on as null; the returned pair is what the consent mode
                // call receives.
                kotlin.Pair keyValuePair = DataStorePreferences.saveCookieSelection(item1, analytics);
                AnalyticsHelper.setConsentMode(frag.getContext(), keyValuePair);
                // The flag is written with a blocking call after consent is applied, so it is
                // stored before the activity finishes.
                DataStorePreferences.writeValueBlocking(DataStorePreferences.hasTrackingCookiesSet, Boolean.TRUE);
                Activity act = frag.getActivity();
                if (act != null) {
                    act.finish();
                }
                break;
            }
            default: {
                // SettingsFragment
                SettingsFragment frag = (SettingsFragment) this.target;
                // The snackbar is dismissed only if one exists; the shop instances reload either
                // way.
                BaseTransientBottomBar bar = frag.getSnackbar();
                if (bar != null) {
                    bar.dismiss();
                }
                frag.loadShopInstances();
                break;
            }
        }
    }
}
