package databinding

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

/** View binding of layout/layout_instance_selector. */
class DialogInstanceSelectorBinding(
    val root: ScrollView,
    val copyStorefrontPass: MaterialButton,
    val countrySelector: NumberPicker,
    val countrySelectorContainer: LinearLayout,
    val flavorSelector: NumberPicker,
    val flavorSelectorContainer: LinearLayout,
    val instanceSelector: EditText,
    val latest: MaterialButton,
    val qrScanButton: MaterialTextView,
    val sandboxSelector: NumberPicker,
    val sandboxSelectorContainer: LinearLayout,
    val saveStorefrontPass: MaterialButton,
    val storefrontPass: TextInputEditText,
    val submit: MaterialButton,
)
