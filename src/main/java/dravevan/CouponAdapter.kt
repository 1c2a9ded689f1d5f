/*
 * Shows a list of coupons in a RecyclerView, one card per coupon. onCreateViewHolder inflates the
 * card layout, checks that each needed child view exists and wraps them in a CouponViewHolder
 * wired to the fragment. onBindViewHolder then fills that holder from coupons and stores the
 * coupon on it for click handling. Dates are formatted in the locale saved in preferences.
 */
package dravevan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import databinding.CouponItemBinding
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import app.prefs.DataStorePreferences

/**
 * Custom adapter for a [Coupon] [RecyclerView]
 *
 * @property listener the [DraveVanFragment] that is notified when a coupon is selected
 * @property context a [Context] handed to the view holders for obtaining resources
 */
class CouponAdapter(
    val listener: DraveVanFragment,
    val context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly, so after it is replaced or
     * changed the adapter must be notified before the list redraws.
     */
    var coupons: ArrayList<Coupon> = arrayListOf()

    init {
        // getItemId is not overridden, so items carry no stable ids.
        setHasStableIds(false)
    }

    override fun getItemCount(): Int = coupons.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder returns only CouponViewHolder instances.
        val holder = (viewHolder as CouponViewHolder)
        val coupon: Coupon = coupons[i]
        // The holder keeps the coupon, so its click listener reports the coupon bound last, not
        // the one the holder was created for.
        holder.inAppCoupon = coupon
        val validUntilLabel = holder.context?.getString(R.string.app_valid_until)
        // The stored locale string uses underscores, while Locale.forLanguageTag expects hyphens:
        // "de_DE" becomes "de-DE". Without the replace the tag would not parse to that locale.
        val dateFormat = DateFormat.getDateInstance(
            DateFormat.SHORT,
            Locale.forLanguageTag(
                DataStorePreferences.readLocaleOrDefault(
                    Locale.getDefault().toString()
                ).replace(
                    "_", "-"
                )
            )
        )
        // Label and date are joined as "label: date", with the date in the SHORT style of that
        // locale.
        viewHolder.binding.validUntil.text = "%s: %s".format(
            validUntilLabel,
            dateFormat.format(
                Date(coupon.validUntil.millis)
            )
        )
        viewHolder.binding.details.text = coupon.description
        // Each bind collapses the description, so a recycled card never shows the previous
        // coupon's expanded details.
        viewHolder.binding.details.visibility = View.GONE
        // The title view shows the callout text; the coupon's title property is not displayed.
        viewHolder.binding.title.text = coupon.callout
        viewHolder.binding.terms.text = coupon.terms
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(
            viewGroup.context
        )
        val view =
            from.inflate(R.layout.dravevan_item, viewGroup, false)
        // Look up the layout's views; the first one that is missing is reported by its id
        var missingId = R.id.starbanner_bottom
        // The two banner images are only checked for presence and are not passed to the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.starbanner_bottom) != null) {
            missingId = R.id.starbanner_top
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.starbanner_top) != null) {
                missingId = R.id.text_dravevan_calloutMsg
                val calloutMsg = ViewBindings.findChildViewById<TextView>(view, R.id.text_dravevan_calloutMsg)
                if (calloutMsg != null) {
                    missingId = R.id.text_dravevan_couponDetails
                    val couponDetails =
                        ViewBindings.findChildViewById<TextView>(view, R.id.text_dravevan_couponDetails)
                    if (couponDetails != null) {
                        missingId = R.id.text_dravevan_tos_label
                        val tosLabel = ViewBindings.findChildViewById<TextView>(view, R.id.text_dravevan_tos_label)
                        if (tosLabel != null) {
                            missingId = R.id.text_dravevan_tos_text
                            val tosText = ViewBindings.findChildViewById<TextView>(view, R.id.text_dravevan_tos_text)
                            if (tosText != null) {
                                missingId = R.id.text_dravevan_vailiddate
                                val validDate =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.text_dravevan_vailiddate)
                                if (validDate != null) {
                                    // The layout's root must be a MaterialCardView; it is passed
                                    // as both the first and the last binding argument.
                                    val card = view as MaterialCardView
                                    return CouponViewHolder(
                                        CouponItemBinding(
                                            card,
                                            calloutMsg,
                                            couponDetails,
                                            tosLabel,
                                            tosText,
                                            validDate,
                                            card
                                        ),
                                        listener,
                                        context
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails. missingId names the first absent view, so if only
        // starbanner_top is missing, the message carries its full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
