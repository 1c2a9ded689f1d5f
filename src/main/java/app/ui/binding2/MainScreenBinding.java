/*
 * Gathers the views of one screen: an app bar, bottom navigation, an avatar image, a subtitle and
 * two toolbars. It also holds three nested bindings, EmpLogoBinding, ProgressOverlayBinding and
 * HeaderBinding, all final and set once.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import overlay.ProgressOverlayBinding;

public final class MainScreenBinding {
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNav;
    public final AppCompatImageView avatar;
    public final TextView subtitle;
    /**
     * Nested bindings give one-step access to child views, for example logo.logoText or
     * header.icon.
     */
    public final EmpLogoBinding logo;
    public final ProgressOverlayBinding content;
    public final HeaderBinding header;
    /**
     * secondaryToolbar has the same Toolbar type, so constructor callers must pass the primary
     * toolbar first, or the two swap silently.
     */
    public final Toolbar toolbar;
    public final Toolbar secondaryToolbar;

    public MainScreenBinding(ConstraintLayout root, AppBarLayout appBar, BottomNavigationView bottomNav, AppCompatImageView avatar, TextView subtitle, EmpLogoBinding logo, ProgressOverlayBinding content, HeaderBinding header, Toolbar toolbar, Toolbar secondaryToolbar) {
        this.appBar = appBar;
        this.bottomNav = bottomNav;
        this.avatar = avatar;
        this.subtitle = subtitle;
        this.logo = logo;
        this.content = content;
        this.header = header;
        this.toolbar = toolbar;
        this.secondaryToolbar = secondaryToolbar;
    }
}
