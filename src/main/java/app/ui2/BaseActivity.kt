package app.ui2

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import overlay.ProgressOverlayBinding

/**
 * Base of the app's activities: content drawn edge to edge and the shared progress overlay.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Set by screens that include layout/progress_overlay.
     */
    var progressOverlayBinding: ProgressOverlayBinding? = null

    /**
     * Shows the view behind the system bars, padded by their insets.
     */
    fun setContentViewWithEdgeInsets(view: View?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(view)
        view?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
    }

    fun showLoading(visible: Boolean) {
        progressOverlayBinding?.root?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideLoading() {
        showLoading(false)
    }
}
