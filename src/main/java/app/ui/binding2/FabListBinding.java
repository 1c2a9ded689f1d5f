/*
 * Collects a floating action button, a RecyclerView, a Toolbar and two nested child bindings, a
 * ProgressOverlayBinding and a SearchBarBinding, as final fields set by the constructor.
 */
package app.ui.binding2;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import overlay.ProgressOverlayBinding;

import app.ui.binding.SearchBarBinding;

public final class FabListBinding {
    public final FloatingActionButton fab;
    /**
     * content and adapterHolder hold child bindings rather than views, so their inner views are
     * reached through these fields.
     */
    public final ProgressOverlayBinding content;
    public final SearchBarBinding adapterHolder;
    public final RecyclerView list;
    public final Toolbar toolbar;

    /**
     * After the root, the arguments follow the field order, and each has a distinct type, so a
     * misordered call fails to compile.
     */
    public FabListBinding(ConstraintLayout root, FloatingActionButton fab, ProgressOverlayBinding content, SearchBarBinding adapterHolder, RecyclerView list, Toolbar toolbar) {
        this.fab = fab;
        this.content = content;
        this.adapterHolder = adapterHolder;
        this.list = list;
        this.toolbar = toolbar;
    }
}
