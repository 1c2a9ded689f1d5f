/*
 * Chooses between two actions by kind. Kind 0 casts target to the settings fragment and shows its
 * font dialog. Any other kind casts it to a web view host and forwards the click to onActionClick.
 */
package app.ui;

import android.view.View;

import app.web.WebViewHost;

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // SettingsFragment
            SettingsFragment fragment = (SettingsFragment) target;
            fragment.showFontDialog();
        } else {
            // WebViewHost
            WebViewHost host = (WebViewHost) target;
            host.onActionClick();
        }
    }
}
