package databinding

import android.widget.Button
import android.widget.ScrollView

/**
 * View binding of layout/fragment_recover_passkey_start.
 */
class FragmentRecoverPasskeyStartBinding(
    val root: ScrollView,
    val buttonSendEmail: Button
)
