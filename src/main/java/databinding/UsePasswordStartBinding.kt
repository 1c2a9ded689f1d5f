package databinding

import android.widget.Button
import android.widget.ScrollView

/**
 * View binding of layout/fragment_use_password_start.
 */
class UsePasswordStartBinding(
    val root: ScrollView,
    val buttonSendEmail: Button
)
