package app.ui.binding2

import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_registration_authentication.
 */
class FragmentRegistrationAuthenticationBinding(
    val root: ScrollView,
    val btnBack: AppCompatButton,
    val btnRegistration: AppCompatButton,
    val inputPassword: TextInputEditText,
    val passkeyAuth: LinearLayout,
    val passkeyContent: LinearLayout,
    val passwordContent: LinearLayout,
    val pwRuleCombination: TextView,
    val pwRuleLength: TextView,
    val pwRuleLowerUpperCase: TextView,
    val pwRuleNameEmail: TextView,
    val pwRulePattern: TextView,
    val radioPasskey: RadioButton,
    val radioPassword: RadioButton,
    val textPassword: TextInputLayout
)
