/*
 * Holds a RelativeLayout root, a nested BscCardBinding, three icons, a retry button, a circular
 * progress indicator, and title and message texts, all as final fields.
 */
package app.ui.binding2;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import bsc.BscCardBinding;

public final class ProgressBinding {
    public final RelativeLayout root;
    public final BscCardBinding toolbarHolder;
    /**
     * The three icons share AppCompatImageView, so constructor arguments must follow the order
     * left, center, right.
     */
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView centerIcon;
    public final AppCompatImageView rightIcon;
    public final AppCompatButton retryButton;
    /**
     * A Material CircularProgressIndicator sits between the retry button and the texts in the
     * parameter list.
     */
    public final CircularProgressIndicator spinner;
    /**
     * Title and message are both AppCompatTextView, so the title argument comes first.
     */
    public final AppCompatTextView titleText;
    public final AppCompatTextView messageText;

    public ProgressBinding(RelativeLayout root, BscCardBinding toolbarHolder, AppCompatImageView leftIcon, AppCompatImageView centerIcon, AppCompatImageView rightIcon, AppCompatButton retryButton, CircularProgressIndicator spinner, AppCompatTextView titleText, AppCompatTextView messageText) {
        this.root = root;
        this.toolbarHolder = toolbarHolder;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.retryButton = retryButton;
        this.spinner = spinner;
        this.titleText = titleText;
        this.messageText = messageText;
    }
}
