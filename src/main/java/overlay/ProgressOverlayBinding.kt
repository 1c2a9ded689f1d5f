package overlay

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * Binding of layout/progress_overlay, which screens include with the id progressOverlay.
 */
class ProgressOverlayBinding(val root: CircularProgressIndicator) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ProgressOverlayBinding(view as CircularProgressIndicator)
    }
}
