package dravevan

import org.joda.time.DateTime

/**
 * A voucher received by push and kept in the coupon cache file until it expires.
 */
class VoucherEntry {
    var code: String? = null
    var expireDate: String? = null

    /** The expiry as an instant, or null when it is missing or not an ISO date. */
    val validUntil: DateTime?
        get() = expireDate?.let { runCatching { DateTime.parse(it) }.getOrNull() }
}
