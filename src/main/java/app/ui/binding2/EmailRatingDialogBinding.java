/*
 * Keeps the root and the five views of the e-mail rating dialog as final fields, each set once by
 * the constructor. Nothing here checks the arguments, so null or swapped views are stored as
 * given.
 */
package app.ui.binding2;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiButton;

import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of layout/layout_app_ratig_dialog_email: the emoji of the bad rating and the
 * feedback and e-mail fields.
 */
public final class EmailRatingDialogBinding {
    public final LinearLayout root;
    public final EmojiButton angry;
    public final EmojiButton meh;
    public final EmojiButton sad;
    public final EditText userRating;
    public final TextInputEditText userRatingEmail;

    /**
     * Parameters follow field order; the three EmojiButton parameters sit side by side, so passing
     * them in another order still compiles.
     */
    public EmailRatingDialogBinding(LinearLayout root, EmojiButton angry, EmojiButton meh,
            EmojiButton sad, EditText userRating, TextInputEditText userRatingEmail) {
        this.root = root;
        this.angry = angry;
        this.meh = meh;
        this.sad = sad;
        this.userRating = userRating;
        this.userRatingEmail = userRatingEmail;
    }
}
