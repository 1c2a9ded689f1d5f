/*
 * Coupon model ordered only by expiry: an earlier validUntil sorts first.
 */
package dravevan

import org.joda.time.DateTime

/**
 * Model class that represents a coupon.
 */
class Coupon(
    var code: String,
    var validUntil: DateTime,
    var title: String,
    var callout: String,
    var description: String,
    var terms: String
)
 : Comparable<Coupon> {
    override fun compareTo(other: Coupon): Int {
        // Compares epoch millis, so 1000 against 2000 gives -1; the same instance or equal millis
        // gives 0, whatever the codes.
        if (this.validUntil !== other.validUntil && this.validUntil.millis != other.validUntil.millis) {
            return if ((this.validUntil.millis < other.validUntil.millis)) -1 else 1
        }
        return 0
    }
}
