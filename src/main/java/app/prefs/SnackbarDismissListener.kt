package app.prefs

import android.view.View
import app.ui.SettingsClickListener
import com.google.android.material.snackbar.Snackbar

/**
 * OK action of WebNavigationUtils.showSnackbar: closes the snackbar, then passes the click on to
 * the given listener, if any.
 */
class SnackbarDismissListener(
    private val snackbar: Snackbar,
    private val clickListener: SettingsClickListener?
) : View.OnClickListener {
    override fun onClick(view: View) {
        snackbar.dismiss()
        clickListener?.onClick(view)
    }
}
