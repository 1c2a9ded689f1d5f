/*
 * Runs the verification request on the IO scheduler and delivers its answer to onSuccess on the
 * main thread. Tokens are saved in doOnNext before onSuccess runs, so the callback sees an already
 * updated session. Errors are logged, then passed to ApiErrorConsumer together with onError.
 * autoDispose ends the subscription when the owner's lifecycle reaches its matching end event, so
 * a destroyed screen gets no callback.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import androidx.lifecycle.LifecycleOwner
import app.api.ShopApi
import app.api.ThrowableLogger
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth.VerifyRegisterPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth.VerifyRegisterPasskeyResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Sends a newly created passkey to the shop (verifyRegisterPasskey), bound to the owner's
 * lifecycle. A verified passkey's tokens are kept, as the passkey login keeps them; the answer goes
 * to onSuccess; failures go through ApiErrorConsumer to onError.
 */
class VerifyPasskeyRegistrationCall(
    private val sessionManager: SessionManager,
    private val body: VerifyRegisterPasskeyBody,
    private val owner: LifecycleOwner,
) {
    /**
     * onError may be null; it is handed to ApiErrorConsumer as is.
     */
    fun execute(onSuccess: Consumer<in ShopResponse<*>>, onError: Consumer<in Throwable>?) {
        (sessionManager.apiHolder.target as ShopApi)
            .verifyRegisterPasskey(" Bearer " + DataStorePreferences.readDeviceToken(), body)
            .map { it.convert() }
            .doOnNext { response ->
                val data = response.data
                // Runs on the IO thread because doOnNext comes before observeOn. Unsuccessful
                // answers, or answers with other data, reach onSuccess without saving anything.
                if (response.isSuccess && data is VerifyRegisterPasskeyResponse) {
                    sessionManager.saveTokens(data.access_token, data.refresh_token, data.salted_hash, data.deviceId, data.expires_in)
                }
            }
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .autoDispose(AndroidLifecycleScopeProvider.from(owner.lifecycle))
            .subscribe(onSuccess, ApiErrorConsumer(sessionManager, onError))
    }
}
