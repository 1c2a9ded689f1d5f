/*
 * Shows the emoji matching a negative rating inside the email feedback content of a dialog.
 * onCreateView inflates the layout, checks that every required child exists and stores the found
 * views in binding. The framework then calls onViewCreated, which reads the rating string from the
 * arguments and makes at most one emoji visible. onDestroyView clears the binding, so it is
 * non-null only from onCreateView until then.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiButton
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ui.binding2.EmailRatingDialogBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R

class BadRatingEmailFragment : Fragment() {
    /**
     * Stays empty when there are no arguments or no "AppReceivedNegativeRating" entry;
     * RatingDialogFragment fills that key with the tag of the tapped emoji.
     */
    var rating: String = ""
    var binding: EmailRatingDialogBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both fallbacks give "": getString's default covers a missing key, and the elvis operator
        // covers absent arguments.
        rating = arguments?.getString("AppReceivedNegativeRating", "") ?: ""
        // Only "frowning", "neutral" and "angry" are matched; any other rating leaves every emoji
        // at its layout visibility. This relies on binding set in onCreateView, and nothing changes while it
        // is null.
        when (rating) {
            "frowning" ->
                binding?.sad?.visibility = View.VISIBLE
            "neutral" ->
                binding?.meh?.visibility = View.VISIBLE
            "angry" ->
                binding?.angry?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_app_ratig_dialog_email, container, false)
        // Each required child is looked up in turn; missingId names the one that was not found
        var missingId = R.id.badRatingTextInputLayout
        // The two text input layouts are only checked for existence; they are not kept in the
        // binding.
        if ((ViewBindings.findChildViewById<View>(view, R.id.badRatingTextInputLayout) as TextInputLayout?) != null) {
            missingId = R.id.badRatingTextInputLayoutEmail
            if ((ViewBindings.findChildViewById<View>(view, R.id.badRatingTextInputLayoutEmail) as TextInputLayout?) != null) {
                missingId = R.id.emoji_angry_email
                val angry = ViewBindings.findChildViewById<View>(view, R.id.emoji_angry_email) as EmojiButton?
                if (angry != null) {
                    missingId = R.id.emoji_meh_email
                    val meh = ViewBindings.findChildViewById<View>(view, R.id.emoji_meh_email) as EmojiButton?
                    if (meh != null) {
                        missingId = R.id.emoji_sad_email
                        val sad = ViewBindings.findChildViewById<View>(view, R.id.emoji_sad_email) as EmojiButton?
                        if (sad != null) {
                            missingId = R.id.user_rating
                            val userRating = ViewBindings.findChildViewById<View>(view, R.id.user_rating) as EditText?
                            if (userRating != null) {
                                missingId = R.id.user_rating_email
                                val userRatingEmail = ViewBindings.findChildViewById<View>(view, R.id.user_rating_email) as TextInputEditText?
                                if (userRatingEmail != null) {
                                    // The inflated root must be a LinearLayout, otherwise this
                                    // cast throws ClassCastException.
                                    val layout = view as LinearLayout
                                    binding = EmailRatingDialogBinding(layout, angry, meh, sad, userRating, userRatingEmail)
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if user_rating is absent, missingId was set to R.id.user_rating just before its
        // lookup, so the exception message ends with "id/user_rating".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // The binding is dropped here, so onViewCreated and any later reads see null and change nothing.
        super.onDestroyView()
        binding = null
    }
}
