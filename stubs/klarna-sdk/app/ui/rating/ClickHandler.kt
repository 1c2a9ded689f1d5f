// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog): the click listener of the separate
// fullscreen's clickable background (R8 grouped click listeners by kind; this one is kind 1): a
// click slides the fullscreen out as its configuration says, which then hides the dialog.
package app.ui.rating

import android.view.View
import separate.fullscreen.FullscreenConfiguration
import separate.fullscreen.SeparateFullscreenDialog

internal class ClickHandler(
    private val view: View,
    private val owner: SeparateFullscreenDialog,
    private val fullscreenConfiguration: FullscreenConfiguration,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.isClickable = false
        owner.animateToPosition(fullscreenConfiguration.mode, true, fullscreenConfiguration.height)
    }
}
