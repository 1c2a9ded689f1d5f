// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/dialog/WebViewDialogFragment, app/sheet/SheetHost,
// separate/fullscreen/SeparateFullscreenDialog): the base of the separate fullscreen's dialog
// hosts. Its dialog is the SheetDialog that SheetHost.SheetFactory builds; the content setup it is
// given builds the layout; a dismissal or cancel is handed on to the separate fullscreen.
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.sheet.SheetCreatedListener;
import app.sheet.SheetHost;
import separate.fullscreen.SeparateFullscreenDialog;

public abstract class AppDialogFragment extends DialogFragment implements SheetHost {
    private DialogInterface callback;
    private SheetCreatedListener createListener;

    @Override
    public void addCallback(SeparateFullscreenDialog separateFullscreenDialog) {
        this.callback = separateFullscreenDialog;
    }

    @Override
    public void setStateListener(SeparateFullscreenDialog.DialogContentSetup dialogContentSetup) {
        this.createListener = dialogContentSetup;
    }

    @Override
    public SheetCreatedListener getCreateListener() {
        return this.createListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return SheetHost.SheetFactory.create(this, savedInstanceState, requireContext(), getArguments());
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
    }

    /** Whether the activity holds the permission. */
    @Override
    public boolean canHandle(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the permission is refused and asking again would show nothing. */
    @Override
    public boolean isPermissionDenied(Activity activity, String permission) {
        return !canHandle(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public boolean canDismiss() {
        return isAdded() && !isStateSaved();
    }

    /** The back key that reaches the dialog itself closes it only when it is cancelable. */
    @Override
    public void handleBackPress() {
        if (isCancelable()) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.dismiss();
        }
    }
}
