package wm

import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/layout_welcome_language. */
class LanguageBinding(
    val root: ConstraintLayout,
    val btnNext: AppCompatButton,
    val languagePicker: NumberPicker,
    val skipLink: AppCompatTextView,
)
