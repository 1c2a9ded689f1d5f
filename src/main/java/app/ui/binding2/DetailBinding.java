/*
 * Holds a button, two text views and a NestedScrollView as final fields. ListToolbarBinding nests
 * an instance of it as its detail.
 */
package app.ui.binding2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

public final class DetailBinding {
    public final AppCompatButton button;
    public final TextView titleText;
    public final TextView messageText;
    public final NestedScrollView scroll;

    /**
     * Both TextView parameters share a type, so the title must come before the message.
     */
    public DetailBinding(AppCompatButton button, TextView titleText, TextView messageText, NestedScrollView scroll) {
        this.button = button;
        this.titleText = titleText;
        this.messageText = messageText;
        this.scroll = scroll;
    }
}
