package app.welcome

import android.view.View

/**
 * Skip link of the language page: the parent WelcomeFragment's pager moves one page on.
 */
class LogoutCallback(private val fragment: LanguageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.parentFragment as WelcomeFragment?)?.pager?.let { it.currentItem = it.currentItem + 1 }
    }
}
