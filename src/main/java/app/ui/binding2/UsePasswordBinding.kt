package app.ui.binding2

import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

/**
 * View binding of layout/fragment_use_password.
 */
class UsePasswordBinding(
    val root: ScrollView,
    val buttonResetPasskey: Button,
    val inputCode: TextInputEditText,
    val inputPassword: TextInputEditText,
    val passkeyRecoveryDetailText: MaterialTextView,
    val pwRuleCombination: TextView,
    val pwRuleLength: TextView,
    val pwRuleLowerUpperCase: TextView,
    val pwRuleNameEmail: TextView,
    val pwRulePattern: TextView
)
