package app.installation;

import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiButton;

/**
 * View binding of layout/layout_app_ratig_dialog_playstore: the emoji of a good rating.
 */
public final class PlayStoreRatingDialogBinding {
    public final LinearLayout root;
    public final EmojiButton happy;
    public final EmojiButton love;

    public PlayStoreRatingDialogBinding(LinearLayout root, EmojiButton happy, EmojiButton love) {
        this.root = root;
        this.happy = happy;
        this.love = love;
    }
}
