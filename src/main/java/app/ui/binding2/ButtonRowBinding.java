/*
 * Pairs a ConstraintLayout root with a single AppCompatButton, both final and set only through the
 * constructor.
 */
package app.ui.binding2;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonRowBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button;

    public ButtonRowBinding(ConstraintLayout root, AppCompatButton button) {
        this.root = root;
        this.button = button;
    }
}
