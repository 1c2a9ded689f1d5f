/*
 * The refresh request is sent through the ShopApi that the session manager holds, runs on the io
 * scheduler, and hands its result to the main thread. AutoDispose ties the subscription to the
 * owner's lifecycle. Errors are logged by ThrowableLogger and then handled by ApiErrorConsumer
 * together with the caller's optional error handler.
 */
package app.auth.callbacks

import androidx.lifecycle.LifecycleOwner
import app.api.RefreshAuthMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RefreshAuthBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Silent login of a logged-in user at start: the stored refresh token is exchanged for new
 * tokens, which are saved before the response reaches the caller.
 */
class CompositeHandler(private val sessionManager: SessionManager, private val lifecycleOwner: LifecycleOwner) {

    fun silentLogin(onSuccess: Consumer<in ShopResponse<*>>, onError: Consumer<in Throwable>?) {
        // The refresh token and the sec feature value are read when silentLogin is called, not
        // when the request runs.
        val body = RefreshAuthBody(
            "refresh_token",
            DataStorePreferences.readValueBlocking(DataStorePreferences.refreshToken),
            DataStorePreferences.readSecFeatureValue()
        )
        (sessionManager.apiHolder.target as ShopApi)
            .refreshAuthorize(body)
            .map(RefreshAuthMapper)
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)))
            .subscribe({ response ->
                if (response.isSuccess) {
                    // The data of a successful response is cast to UserAuthResponse; data of any
                    // other type throws ClassCastException.
                    val data = response.data as UserAuthResponse
                    sessionManager.saveTokens(data.getAccess_token(), data.getRefresh_token(), data.getSalted_hash(), data.getDeviceId(), data.getExpires_in())
                }
                // onSuccess receives every response, unsuccessful ones too, so callers must check
                // isSuccess themselves.
                onSuccess.accept(response)
            }, ApiErrorConsumer(sessionManager, onError))
    }
}
