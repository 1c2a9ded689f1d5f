/*
 * Bundles two RecyclerViews and a title TextView. ScrollBinding embeds this as its list part.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DualListBinding {
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    public final TextView title;

    /**
     * The primary list comes first, and both lists share a type, so a swap compiles unnoticed.
     */
    public DualListBinding(RecyclerView primaryList, RecyclerView secondaryList, TextView title) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.title = title;
    }
}
