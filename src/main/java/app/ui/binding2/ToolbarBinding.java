/*
 * Holds two ImageViews and a Toolbar. The images share a type, so the first must come before the
 * second in constructor calls.
 */
package app.ui.binding2;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolbarBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final Toolbar toolbar;

    public ToolbarBinding(ConstraintLayout root, ImageView firstImage, ImageView secondImage, Toolbar toolbar) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.toolbar = toolbar;
    }
}
