/*
 * Holds a single ConstraintLayout reference, set by the constructor.
 */
package app.ui.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RootBinding {
    public final ConstraintLayout root;

    public RootBinding(ConstraintLayout root) {
        this.root = root;
    }
}
