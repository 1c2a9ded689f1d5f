/*
 * Holds a ProgressBar, a TabLayout, a divider view and a ViewPager as final fields set by the
 * constructor.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding {
    public final ProgressBar progress;
    public final TabLayout tabs;
    public final View divider;
    public final ViewPager pager;

    /**
     * divider is typed as plain View, so the compiler accepts any view in that slot. Passing the
     * pager or the tabs there would not be caught.
     */
    public TabPagerBinding(ConstraintLayout root, ProgressBar progress, TabLayout tabs, View divider, ViewPager pager) {
        this.progress = progress;
        this.tabs = tabs;
        this.divider = divider;
        this.pager = pager;
    }
}
