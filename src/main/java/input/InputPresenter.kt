package input

import android.widget.EditText

/**
 * A text input with a clear action (NavigationClickListener2's default kind): the field, and the
 * state shown for it, refreshed once the field is cleared.
 */
abstract class InputPresenter {
    @JvmField
    var editText: EditText? = null

    abstract fun refreshState()
}
