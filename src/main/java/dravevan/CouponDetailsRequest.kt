package dravevan

import app.api.ShopApi
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.CouponDetailBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.CouponDetailResponse

import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks the shop for the details of each cached voucher and emits one [Coupon] per answer; the
 * stream completes once every request has answered or failed.
 */
class CouponDetailsRequest(val entries: List<VoucherEntry>, val cache: CouponCache) : FlowableOnSubscribe<Coupon> {
    override fun subscribe(emitter: FlowableEmitter<Coupon>) {
        if (entries.isEmpty()) {
            emitter.onComplete()
            return
        }
        // The answers arrive on OkHttp's threads, several at once; the emitter takes one call at a time.
        val answers = emitter.serialize()
        // Each subscription (the screen's every start, a pull to refresh) counts its own answers:
        // an earlier one still answering doesn't end a later one early.
        cache.count = AtomicInteger(entries.size)
        val count = cache.count
        val api = SessionManager.getInstance().apiHolder.target as ShopApi
        val locale = DataStorePreferences.readLocaleOrDefault("de_DE")
        for (entry in entries) {
            api.getCouponCodeValues(" Bearer " + DataStorePreferences.readDeviceToken(), CouponDetailBody(locale, entry.code))
                .subscribe({ response ->
                    val details = response.convert().data as? CouponDetailResponse
                    if (details != null) {
                        answers.onNext(
                            Coupon(entry.code!!, entry.validUntil!!, details.title, details.callout, details.description, details.terms)
                        )
                    }
                    if (count.decrementAndGet() == 0) answers.onComplete()
                }, CouponDetailsErrorHandler(entry, count, answers))
        }
    }
}
