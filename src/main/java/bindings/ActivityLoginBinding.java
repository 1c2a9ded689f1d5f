package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

import overlay.ProgressOverlayBinding;

/**
 * View binding of layout/activity_login: the root layout and its included progress overlay.
 */
public final class ActivityLoginBinding {
    public final ConstraintLayout root;
    public final ProgressOverlayBinding progressOverlay;

    public ActivityLoginBinding(ConstraintLayout root, ProgressOverlayBinding progressOverlay) {
        this.root = root;
        this.progressOverlay = progressOverlay;
    }
}
