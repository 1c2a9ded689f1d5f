package app.welcome

import android.widget.NumberPicker

/**
 * Language picker scrolling: a short vibration while the user drags the wheel.
 */
class LanguageScrollListener(private val fragment: LanguageFragment) : NumberPicker.OnScrollListener {
    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
        LanguageFragment.vibrate(fragment, scrollState)
    }
}
