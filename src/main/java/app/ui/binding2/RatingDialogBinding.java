/*
 * Keeps the root and the five emoji buttons of the rating dialog as final fields, each set once by
 * the constructor. The buttons are taken in alphabetical order (angry, happy, love, meh, sad) and
 * share one type, so a swapped argument compiles unnoticed.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiButton;

/**
 * View binding of layout/layout_app_ratig_dialog: the five rating emoji.
 */
public final class RatingDialogBinding {
    public final LinearLayout root;
    public final EmojiButton angry;
    public final EmojiButton happy;
    public final EmojiButton love;
    public final EmojiButton meh;
    public final EmojiButton sad;

    public RatingDialogBinding(LinearLayout root, EmojiButton angry, EmojiButton happy,
            EmojiButton love, EmojiButton meh, EmojiButton sad) {
        this.root = root;
        this.angry = angry;
        this.happy = happy;
        this.love = love;
        this.meh = meh;
        this.sad = sad;
    }
}
