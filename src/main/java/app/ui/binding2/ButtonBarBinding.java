/*
 * Groups eight views of one layout as final fields: a ConstraintLayout container, three
 * ImageButtons and four MaterialButtons. All are set once in the constructor.
 */
package app.ui.binding2;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonBarBinding {
    public final MaterialButton primaryButton;
    public final ConstraintLayout container;
    public final ImageButton closeButton;
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;
    public final MaterialButton confirmButton;

    /**
     * After the leading root, the arguments follow the field order. Buttons of the same type, such
     * as save, cancel and confirm, compile in any order, so a swapped call is not caught.
     */
    public ButtonBarBinding(ConstraintLayout root, MaterialButton primaryButton, ConstraintLayout container, ImageButton closeButton, ImageButton backButton, ImageButton menuButton, MaterialButton saveButton, MaterialButton cancelButton, MaterialButton confirmButton) {
        this.primaryButton = primaryButton;
        this.container = container;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
