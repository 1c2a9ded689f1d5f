/*
 * Copies the coupon's code to the system clipboard when clicked, sends a tracking event first, and
 * confirms with a long toast from the coupon fragment.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import dravevan.Coupon
import app.prefs.TrackingHelper
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment

class CouponCopyClickListener(val coupon: Coupon, val fragment: DraveVanFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        TrackingHelper.trackCookieEvent("Button.Dravevan", "copyCoupon", null as String?)
        val clipboard = v.context.getSystemService("clipboard") as ClipboardManager
        val code = coupon.code
        // The code serves as both the clip label and the clip text.
        clipboard.setPrimaryClip(ClipData.newPlainText(code, code))
        Toast.makeText(fragment.context, fragment.getString(R.string.app_couponpoolfragment_copied_code), Toast.LENGTH_LONG).show()
    }
}
