/*
 * Dialog themed by an int resource that hands back presses to its SheetHost.
 */
package app.sheet;

import android.app.Dialog;
import android.content.Context;

public final class SheetDialog extends Dialog {
    public final Object host;

    public SheetDialog(Context context, SheetHost pBase, int i) {
        super(context, i);
        this.host = pBase;
    }

    /**
     * Skips super, so Dialog's default cancel on back never runs and only host.handleBackPress
     * acts.
     */
    @Override
    public final void onBackPressed() {
        ((SheetHost) this.host).handleBackPress();
    }
}
