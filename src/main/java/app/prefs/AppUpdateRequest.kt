/*
 * Each call builds a fresh RxJava chain: the ShopApi from the session manager's api holder is
 * asked with a body of locale and version, each response is converted, errors pass through
 * ThrowableLogger, and work runs on the io scheduler with results delivered on the main thread.
 */
package app.prefs

import androidx.lifecycle.LifecycleOwner
import app.api.ShopApi
import app.api.ThrowableLogger
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppUpdateInformationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Requests the "what's new" information of an app version for a locale, bound to the owner's
 * lifecycle. The response goes to the consumer; failures go through ApiErrorConsumer.
 */
class AppUpdateRequest(
    private val repository: SessionManager,
    private val locale: String,
    private val version: String,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * apiHolder.target must be a ShopApi or the cast throws at call time. A null consumer drops
     * the response; a null onApiError still leaves the failure logged through CrashReporting.
     */
    fun loadAppUpdate(consumer: Consumer<in ShopResponse<*>>?, onApiError: Consumer<in Throwable>?) {
        (repository.apiHolder.target as ShopApi)
            .getAppUpdateInformation(AppUpdateInformationBody(locale, version))
            .map { it.convert() }
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)))
            .subscribe({ consumer?.accept(it) }, ApiErrorConsumer(repository, onApiError))
    }
}
