package app.ui

import dravevan.Coupon
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import io.reactivex.rxjava3.functions.Consumer

/**
 * Keeps each coupon of the stream that has all its texts in the fragment held as holder.
 */
class CouponMapConsumer(val holder: Any) : Consumer<Any> {

    override fun accept(t: Any) {
        val coupon = t as Coupon
        // Only coupons with all texts filled in are kept
        if (coupon.description != null && !coupon.description.isBlank()
            && coupon.title != null && !coupon.title.isBlank()
            && coupon.terms != null && !coupon.terms.isBlank()) {
            (holder as DraveVanFragment).cache[coupon.code] = coupon
        }
        CrashReporting.loggingEnabled
    }
}
