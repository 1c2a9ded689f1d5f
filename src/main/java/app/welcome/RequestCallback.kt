package app.welcome

import android.view.View

/**
 * Next button of the start page: the parent WelcomeFragment's pager moves one page on.
 */
class RequestCallback(private val fragment: StartFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.parentFragment as WelcomeFragment?)?.pager?.let { it.currentItem = it.currentItem + 1 }
    }
}
