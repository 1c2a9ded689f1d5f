package dravevan

import app.prefs.CrashReporting
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.atomic.AtomicInteger

class CouponDetailsErrorHandler(
    val entry: VoucherEntry,
    val count: AtomicInteger,
    val emitter: FlowableEmitter<*>
) : Consumer<Throwable> {
    /**
     * A failed details request still counts as finished: its subscription's pending count drops,
     * and at zero the emitter completes.
     */
    override fun accept(throwable: Throwable) {
        CrashReporting.log(
            "DraveVan: DraveVanCache Error getting details for " + entry.code
        )
        CrashReporting.logException(throwable)
        count.decrementAndGet()
        if (count.get() == 0) emitter.onComplete()
    }
}
