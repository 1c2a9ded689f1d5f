/*
 * Pairs a nested DetailBinding with a RecyclerView and a Toolbar. The detail's button and texts
 * are reached through the detail field.
 */
package app.ui.binding2;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListToolbarBinding {
    public final DetailBinding detail;
    public final RecyclerView list;
    public final Toolbar toolbar;

    public ListToolbarBinding(ConstraintLayout root, DetailBinding detail, RecyclerView list, Toolbar toolbar) {
        this.detail = detail;
        this.list = list;
        this.toolbar = toolbar;
    }
}
