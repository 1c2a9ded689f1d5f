/*
 * On show, slides the web view in from the configured height offset unless the mode is "full",
 * which appears in place without animation.
 */
package separate.fullscreen

import android.content.DialogInterface

internal class FullscreenShowListener(
    private val fullscreenConfiguration: FullscreenConfiguration,
    private val owner: SeparateFullscreenDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        fullscreenConfiguration.run {
            if (mode != "full") {
                owner.animateToPosition(mode, false, fullscreenConfiguration.height)
            }
        }
    }
}
