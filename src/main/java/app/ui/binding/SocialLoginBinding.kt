package app.ui.binding

import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import com.google.android.material.button.MaterialButton

/**
 * View binding of layout/fragment_social_login.
 */
class SocialLoginBinding(
    val root: ScrollView,
    val buttonClose: ImageButton,
    val buttonOther: MaterialButton,
    val buttonRegister: Button
)
