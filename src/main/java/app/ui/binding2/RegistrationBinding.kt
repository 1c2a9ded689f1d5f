package app.ui.binding2

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import app.ui.include.ReuseableButtonBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_registration.
 */
class RegistrationBinding(
    val root: ScrollView,
    val btnRegistration: AppCompatButton,
    val inputBirthday: TextInputEditText,
    val inputEmail: TextInputEditText,
    val inputFirstName: TextInputEditText,
    val inputLastName: TextInputEditText,
    val inputSalutation: RadioGroup,
    val radioNoSelected: RadioButton,
    val rejectAdsInclude: ReuseableButtonBinding,
    val termsInclude: ReuseableButtonBinding,
    val textEmail: TextInputLayout,
    val textFirstName: TextInputLayout,
    val textLastName: TextInputLayout
)
