/*
 * Combines an ImageButton, an AppCompatImageView icon and a nested EmpLogoBinding. ScrollBinding
 * nests this as its header.
 */
package app.ui.binding2;

import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageBarBinding {
    public final ImageButton button;
    public final AppCompatImageView icon;
    public final EmpLogoBinding logo;

    public ImageBarBinding(ImageButton button, AppCompatImageView icon, EmpLogoBinding logo) {
        this.button = button;
        this.icon = icon;
        this.logo = logo;
    }
}
