// Stand-in for androidx.emoji:emoji (not served): the EmojiButton widget, here a plain AppCompat
// button that shows its emoji text with the system font instead of the EmojiCompat one.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class EmojiButton extends AppCompatButton {
    public EmojiButton(Context context) {
        super(context);
    }

    public EmojiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
