package app.rating

import android.view.View
import app.prefs.rateApp
import app.ui2.BaseActivity

/** "Send review" of the good-rating dialog: opens the app's store page (kind 0). */
class SendReviewClickListener(private val fragment: GoodRatingPlayStoreFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.activity as? BaseActivity)?.rateApp()
    }
}
