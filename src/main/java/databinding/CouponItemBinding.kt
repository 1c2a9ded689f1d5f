/*
 * Holds the views of one coupon card, given by the caller, so they need no further lookup; getRoot
 * returns the card that contains them.
 */
package databinding

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * View binding of layout/dravevan_item, one coupon card.
 */
class CouponItemBinding(
    private val rootView: MaterialCardView,
    val title: TextView,
    val details: TextView,
    val reloadButton: TextView,
    val terms: TextView,
    val validUntil: TextView,
    val detailsButton: MaterialCardView
) : ViewBinding {
    override fun getRoot(): MaterialCardView = rootView
}
