/*
 * Holds a ConstraintLayout root, an icon image and a LinearLayout of actions. MainScreenBinding
 * nests it as its header.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class HeaderBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final LinearLayout actions;

    public HeaderBinding(ConstraintLayout root, AppCompatImageView icon, LinearLayout actions) {
        this.root = root;
        this.icon = icon;
        this.actions = actions;
    }
}
