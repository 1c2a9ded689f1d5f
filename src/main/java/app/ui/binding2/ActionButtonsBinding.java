/*
 * Groups a ConstraintLayout root and two ImageButtons as final fields. The constructor stores them
 * in parameter order, and the two buttons share a type, so the first must be passed before the
 * second.
 */
package app.ui.binding2;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActionButtonsBinding {
    public final ConstraintLayout root;
    public final ImageButton firstButton;
    public final ImageButton secondButton;

    public ActionButtonsBinding(ConstraintLayout root, ImageButton firstButton, ImageButton secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
