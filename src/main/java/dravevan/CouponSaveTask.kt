package dravevan

import app.prefs.CrashReporting
import java.io.File

/**
 * Writes the entries of a [CouponCache], the new [entry] among them, to its cache file.
 */
class CouponSaveTask(val cache: CouponCache, val entry: VoucherEntry) : Runnable {
    override fun run() {
        try {
            File(cache.directory, "coupon_cache.bin").writeText(cache.gson.toJson(cache.entries), Charsets.UTF_8)
        } catch (ex: Exception) {
            CrashReporting.logException(ex)
        }
    }
}
