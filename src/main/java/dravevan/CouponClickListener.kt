/*
 * Forwards a click to the listener with whatever coupon the holder has bound at click time.
 */
package dravevan

import android.view.View

class CouponClickListener(
    val listener: CouponViewHolder.OnCouponSelectedListener,
    val holder: CouponViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.onCouponSelected(holder.inAppCoupon)
    }
}
