package common

import android.view.View
import app.prefs.rateApp
import app.ui2.BaseActivity

/**
 * "Update now" button of the update dialogs (kind 0 mandatory, 1 optional): opens the app's store
 * page and closes the activity.
 */
class UpdateNowClickListener(private val activity: BaseActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.rateApp()
    }
}
