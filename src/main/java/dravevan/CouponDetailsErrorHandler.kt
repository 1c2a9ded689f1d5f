package dravevan

import app.prefs.CrashReporting

class CouponDetailsErrorHandler(
    val entry: CouponEntry,
    val cache: CouponCache,
    val emitter: fn.c_2.a_2<*>
) : an.c_2<Throwable?> {
    /**
     * A failed details request still counts as finished: the pending count drops, and at zero the
     * emitter completes.
     */
    override fun accept(throwable: Throwable?) {
        CrashReporting.log(
            "DraveVan",
            "DraveVanCache Error getting details for " + entry.id
        )
        CrashReporting.logException(throwable)
        cache.count.decrementAndGet()
        if (cache.count.get() == 0) emitter.onComplete()
    }
}
