/*
 * Pairs a TextInputEditText with a SwitchMaterial, both taken after a LinearLayout root and stored
 * as final fields.
 */
package app.ui.binding2;

import android.widget.LinearLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class TextSwitchBinding {
    public final TextInputEditText input;
    public final SwitchMaterial toggle;

    public TextSwitchBinding(LinearLayout root, TextInputEditText input, SwitchMaterial toggle) {
        this.input = input;
        this.toggle = toggle;
    }
}
