package dravevan

import app.prefs.CrashReporting
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.functions.Consumer

class CouponDetailsErrorHandler(
    val entry: VoucherEntry,
    val cache: CouponCache,
    val emitter: FlowableEmitter<*>
) : Consumer<Throwable> {
    /**
     * A failed details request still counts as finished: the pending count drops, and at zero the
     * emitter completes.
     */
    override fun accept(throwable: Throwable) {
        CrashReporting.log(
            "DraveVan: DraveVanCache Error getting details for " + entry.code
        )
        CrashReporting.logException(throwable)
        cache.count.decrementAndGet()
        if (cache.count.get() == 0) emitter.onComplete()
    }
}
