/*
 * Holds a nested ImageBarBinding, a FrameLayout container and a nested DualListBinding, so two
 * levels of child bindings hang off one object. A NestedScrollView root is the first constructor
 * argument.
 */
package app.ui.binding2;

import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

public final class ScrollBinding {
    public final ImageBarBinding header;
    public final FrameLayout container;
    public final DualListBinding list;

    public ScrollBinding(NestedScrollView root, ImageBarBinding header, FrameLayout container, DualListBinding list) {
        this.header = header;
        this.container = container;
        this.list = list;
    }
}
