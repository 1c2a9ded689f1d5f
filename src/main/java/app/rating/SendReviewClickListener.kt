package app.rating

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * "Send review" of the good-rating dialog: opens the app's store page (kind 0), or its web page without
 * a store app; the screen behind the dialog stays open.
 */
class SendReviewClickListener(private val fragment: GoodRatingPlayStoreFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        } catch (exception: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
        }
    }
}
