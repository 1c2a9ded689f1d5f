/*
 * Holds a MaterialButton, a FloatingActionButton, a RecyclerView and a TabLayout as final fields.
 */
package app.ui.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class TabBarBinding {
    public final MaterialButton button;
    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final TabLayout tabs;

    /**
     * The root comes first, then the views in field order. Each view has a distinct type, so a
     * misordered call fails to compile.
     */
    public TabBarBinding(ConstraintLayout root, MaterialButton button, FloatingActionButton fab, RecyclerView list, TabLayout tabs) {
        this.button = button;
        this.fab = fab;
        this.list = list;
        this.tabs = tabs;
    }
}
