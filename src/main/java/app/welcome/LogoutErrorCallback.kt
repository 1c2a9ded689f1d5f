package app.welcome

import android.widget.NumberPicker

/**
 * Language picker change: the locale at the new picker value is saved.
 */
class LogoutErrorCallback(private val fragment: LanguageFragment) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        fragment.applyLocale(newVal)
    }
}
