/*
 * Each subscribe call sends a new BasketCounterBody through the ShopApi held by the session
 * manager, converts the response, passes errors through ThrowableLogger first, runs the request on
 * the io scheduler and delivers results on the main thread, with unsubscription on io.
 */
package app.prefs

import androidx.lifecycle.LifecycleOwner
import app.api.ShopApi
import app.api.ThrowableLogger
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasketCounterBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Requests the basket's article count (getBasketSize), bound to the owner's lifecycle. The
 * response goes to onResponse; failures go through ApiErrorConsumer to onError.
 */
class BasketCounterRequest(
    private val repository: SessionManager,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * onResponse must be non-null, unlike onError; a null onError still leaves the failure
     * recorded by ApiErrorConsumer. Disposal follows the owner's lifecycle, so no result arrives
     * after its scope ends.
     */
    fun subscribe(onResponse: Consumer<in ShopResponse<*>>, onError: Consumer<in Throwable>?) {
        (repository.apiHolder.target as ShopApi)
            .getBasketSize(BasketCounterBody())
            .map { it.convert() }
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)))
            .subscribe(onResponse, ApiErrorConsumer(repository, onError))
    }
}
