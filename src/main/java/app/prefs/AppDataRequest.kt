/*
 * Fetches app data from the shop API for the given appData string and delivers the mapped response
 * on the main thread. The request is authorized with the device token from the session preferences
 * and runs on the IO scheduler. AutoDispose disposes it when the lifecycle owner reaches the
 * matching end event. Results go to ShopResponseConsumer and failures to ApiErrorConsumer, each
 * wrapping the caller's optional consumer with the session manager.
 */
package app.prefs

import androidx.lifecycle.LifecycleOwner
import app.api.AppDataMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class AppDataRequest(
    private val repository: SessionManager,
    private val appData: String,
    private val lifecycleOwner: LifecycleOwner
) {
    fun loadAppData(consumer: Consumer<in ShopResponse<*>>?, onApiError: Consumer<in Throwable>?) {
        val responseConsumer = ShopResponseConsumer(repository, consumer)
        val authHeader = repository.preferences.readDeviceToken()

        // The API holder's target is cast to ShopApi, so any other target type throws
        // ClassCastException before a request is made. ThrowableLogger logs errors, which still
        // reach the error consumer.
        val appDataSource = (repository.apiHolder.target as ShopApi)
            .getAppData(" Bearer " + authHeader, AppDataBody(appData))
            .map(AppDataMapper)
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())

        // bound to the owner's lifecycle
        val scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)
        appDataSource.to(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(responseConsumer, ApiErrorConsumer(repository, onApiError))
    }
}
