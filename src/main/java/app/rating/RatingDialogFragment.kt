/*
 * Shows a row of five emoji buttons and turns a tap into a follow-up dialog. onCreateView inflates
 * the layout, checks that each emoji exists, stores them in binding and registers this fragment as
 * their click listener. onClick logs the tapped emoji's tag to Firebase Analytics. It then builds
 * a CustomDialogFragment whose content is GoodRatingPlayStoreFragment for "happy" or "love" and
 * BadRatingEmailFragment for any other tag. The new dialog replaces the fragment tagged
 * "RatingDialog" in the parent fragment's fragment manager. The overridden callbacks are final, so
 * subclasses cannot change this flow.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiButton
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.auth.callbacks.FeedbackClickListener
import app.ui.NoOpClickListener
import app.ui.binding2.RatingDialogBinding
import com.google.firebase.analytics.FirebaseAnalytics
import dialog.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R

open class RatingDialogFragment : Fragment(), View.OnClickListener {
    /**
     * These keys must equal the strings the content fragments read in onViewCreated, or those
     * fragments see an empty rating.
     */
    private val KEY_BAD_EMAIL_BUNDLE = "AppReceivedNegativeRating"
    private val KEY_GOOD_REVIEW_BUNDLE = "AppReceivedPositiveRating"

    var binding: RatingDialogBinding? = null

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_app_ratig_dialog, container, false)
        // Each required child is looked up in turn; missingId names the one that was not found
        var missingId = R.id.emoji_angry
        val angry = ViewBindings.findChildViewById<View>(view, R.id.emoji_angry) as EmojiButton?
        if (angry != null) {
            missingId = R.id.emoji_happy
            val happy = ViewBindings.findChildViewById<View>(view, R.id.emoji_happy) as EmojiButton?
            if (happy != null) {
                missingId = R.id.emoji_love
                val love = ViewBindings.findChildViewById<View>(view, R.id.emoji_love) as EmojiButton?
                if (love != null) {
                    missingId = R.id.emoji_meh
                    val meh = ViewBindings.findChildViewById<View>(view, R.id.emoji_meh) as EmojiButton?
                    if (meh != null) {
                        missingId = R.id.emoji_sad
                        val sad = ViewBindings.findChildViewById<View>(view, R.id.emoji_sad) as EmojiButton?
                        if (sad != null) {
                            binding = RatingDialogBinding(view as LinearLayout, angry, happy, love, meh, sad)
                            // angry is registered directly and the other four through the binding;
                            // all five end up calling onClick.
                            angry.setOnClickListener(this)
                            binding?.let {
                                it.sad.setOnClickListener(this)
                                it.meh.setOnClickListener(this)
                                it.happy.setOnClickListener(this)
                                it.love.setOnClickListener(this)
                            }
                            return binding?.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onClick(view: View?) {
        // Each emoji's tag must be a String; a missing or non-String tag makes this cast throw.
        // The tag becomes both the analytics "rating" parameter and the argument passed to the
        // content fragment.
        val rating = view?.tag as String
        val bundle = Bundle().apply {
            putString("rating", rating)
        }
        FirebaseAnalytics.getInstance(requireContext()).logEvent("ratingDialog_used", bundle)

        val builder: CustomDialogFragment.Builder
        // Example: a tag of "love" opens the good-review dialog, while "angry" or "neutral" fall
        // to else and open the feedback dialog.
        when (rating) {
            "happy", "love" -> {
                val email = GoodRatingPlayStoreFragment()
                val bundle = Bundle().apply {
                    putString(KEY_GOOD_REVIEW_BUNDLE, rating)
                }
                email.arguments = bundle
                builder = CustomDialogFragment.Builder().apply {
                    title = getString(R.string.app_ratingdialogemojifragment_many_thanks)
                    contentFragment = email
                    rightButtonTitle = getString(R.string.app_send_review)
                    rightClickListener = SendReviewClickListener(email, 0)
                }
                val dialog = builder.build()
                // Without a parent fragment nothing is shown; the click was already logged.
                parentFragment?.let {
                    it.parentFragmentManager.let { manager ->
                        val transaction = manager.beginTransaction()
                        // Removal and add happen in one transaction, so the rating dialog is
                        // replaced in a single step; if no "RatingDialog" fragment is found, only
                        // the add runs.
                        val prev = manager.findFragmentByTag("RatingDialog")
                        prev?.let { fragment -> transaction.remove(fragment) }
                        transaction.add(dialog, "GoodReviewDialog")
                        // commitAllowingStateLoss lets the commit run even after the host saved
                        // its state, though the change may then not be restored.
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
            else -> {
                // Unlike the positive branch, this one also requires a fragment manager; otherwise
                // the click is only logged.
                if (parentFragment != null && isAdded) {
                    val email = BadRatingEmailFragment()
                    val bundle = Bundle().apply {
                        putString(KEY_BAD_EMAIL_BUNDLE, rating)
                    }
                    email.arguments = bundle
                    builder = CustomDialogFragment.Builder().apply {
                        title = getString(R.string.app_tell_what_we_can_improve)
                        contentFragment = email
                        rightButtonTitle = getString(R.string.app_send_feedback)
                        rightClickListener = FeedbackClickListener(email, 1)
                        leftButtonTitle = getString(R.string.app_fragment_large_login_close)
                        // Only the negative dialog gets a left close button.
                        leftClickListener = NoOpClickListener()
                    }
                    val dialog = builder.build()
                    // The parentFragment check above means requireParentFragment finds a parent
                    // here.
                    val manager = requireParentFragment().parentFragmentManager
                    manager.let {
                        val transaction = it.beginTransaction()
                        val prev = it.findFragmentByTag("RatingDialog")
                        prev?.let { fragment -> transaction.remove(fragment) }
                        // Tagged "BadReviewDialog", distinct from the "GoodReviewDialog" tag in
                        // the positive branch.
                        transaction.add(dialog, "BadReviewDialog")
                        transaction.commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding drops the references to the emoji views once the view is destroyed.
        binding = null
    }
}
