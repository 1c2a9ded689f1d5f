/*
 * Contract for a host that builds, binds and controls a sheet dialog, plus SheetFactory, which
 * assembles that dialog. create reads the theme, ties a new SheetDialog to the host and binds the
 * host's view. It then notifies the create listener and makes the window fill the screen.
 */
package app.sheet;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import separate.fullscreen.SeparateFullscreenDialog;
import separate.fullscreen.SeparateFullscreenDialog.DialogContentSetup;

public interface SheetHost {
    void addCallback(SeparateFullscreenDialog separateFullscreenDialog);

    View createView(Bundle bundle, Context context, Bundle bundle2);

    boolean canHandle(Activity activity, String str);

    void bindView(View view, Bundle bundle);

    boolean isPermissionDenied(Activity activity, String str);

    boolean canDismiss();

    void dismiss();

    void handleBackPress();

    boolean isCancelable();

    SheetCreatedListener getCreateListener();

    void setCancelable(boolean z);

    void setStateListener(DialogContentSetup dialogContentSetup);

    public final class SheetFactory {
        public static SheetDialog create(SheetHost host, Bundle savedInstanceState, Context context, Bundle arguments) {
            // A null Bundle and a Bundle without dialogTheme both yield theme 0.
            final int dialogTheme = arguments != null ? arguments.getInt("dialogTheme") : 0;
            SheetDialog dialog = new SheetDialog(context, host, dialogTheme);
            dialog.setCanceledOnTouchOutside(false);
            // FEATURE_NO_TITLE; window features must be requested before setContentView adds
            // content.
            dialog.requestWindowFeature(1);
            View contentView = host.createView(savedInstanceState, context, arguments);
            // bindView runs only when a view was created, and only after that view is set as
            // content.
            if (contentView != null) {
                dialog.setContentView(contentView);
                host.bindView(contentView, savedInstanceState);
            }

            SheetCreatedListener listener = host.getCreateListener();
            if (listener != null) {
                listener.onCreated(dialog);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT for both width and height.
                window.setLayout(-1, -1);
            }

            // From API 30 the decor fits system windows; older versions use adjust-resize for the
            // soft keyboard instead.
            if (Build.VERSION.SDK_INT >= 30) {
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    window2.setDecorFitsSystemWindows(true);
                }
            } else {
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setSoftInputMode(16);
                }
            }

            return dialog;
        }
    }
}
