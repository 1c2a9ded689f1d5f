package updateinfo

import android.view.View
import app.prefs.startMainActivity
import de.syritia.blaetterkatalog.customer.emp.startup.updateInformation.UpdateInformationFragment

/**
 * Skip button of a "what's new" page: the next page, or after the last one the main screen.
 */
class SkipButtonClickListener(private val fragment: FeaturePageFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = (fragment.parentFragment as? UpdateInformationFragment)?.pager
        val count = pager?.adapter?.itemCount ?: 0
        if (pager != null && position + 1 < count) {
            pager.currentItem = position + 1
        } else {
            fragment.activity?.startMainActivity(fragment.showLoginAfterWizard, fragment.activity?.intent)
        }
    }
}
