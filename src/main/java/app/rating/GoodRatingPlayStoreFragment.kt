/*
 * Shows the happy or love emoji for a positive rating inside the Play Store review content of a
 * dialog. onCreateView inflates the layout, checks its required children and builds binding.
 * onViewCreated then reads the rating from the arguments and reveals the matching emoji, and
 * onDestroyView clears the binding.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiButton
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.installation.PlayStoreRatingDialogBinding
import de.syritia.blaetterkatalog.customer.emp.R

class GoodRatingPlayStoreFragment : Fragment() {
    var rating: String = ""
    var binding: PlayStoreRatingDialogBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before the argument check; if binding is null, both are null and the safe calls
        // below change nothing.
        val happy = binding?.happy
        val love = binding?.love
        val bundle = arguments
        if (bundle != null) {
            // Without arguments, rating keeps its "" value. Only "happy" and "love" change
            // visibility; any other value leaves both emojis as the layout sets them.
            rating = bundle.getString("AppReceivedPositiveRating", "")
            if (rating == "happy")
                happy?.visibility = View.VISIBLE
            else if (rating == "love")
                love?.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_app_ratig_dialog_playstore, container, false)
        // Each required child is looked up in turn; missingId names the one that was not found
        var missingId = R.id.emoji_happy_playstore
        val happy = ViewBindings.findChildViewById<View>(view, R.id.emoji_happy_playstore) as EmojiButton?
        if (happy != null) {
            missingId = R.id.emoji_love_playstore
            val love = ViewBindings.findChildViewById<View>(view, R.id.emoji_love_playstore) as EmojiButton?
            if (love != null) {
                missingId = R.id.goodRatingMessage
                // goodRatingMessage must exist, but it is not kept in the binding.
                if ((ViewBindings.findChildViewById<View>(view, R.id.goodRatingMessage) as AppCompatTextView?) != null) {
                    val layout = view as LinearLayout
                    binding = PlayStoreRatingDialogBinding(layout, happy, love)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
