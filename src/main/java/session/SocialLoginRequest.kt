/*
 * Logs in through the shop API's remoteAuthorize with the social account and reports the outcome
 * to the caller's consumers. The request runs on the io scheduler, its result arrives on the main
 * thread, and the subscription is disposed through the owner's lifecycle. A successful response
 * holding UserAuthResponse data has its tokens saved in the session manager and the login type
 * written before onSuccess runs. Errors are logged, then passed with onError to ApiErrorConsumer.
 */
package session

import androidx.lifecycle.LifecycleOwner
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.api.ShopApi
import app.api.ThrowableLogger
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import converter.convert
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RemoteUserAuthBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.RemoteAccount
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Login with a Google or Facebook account (remoteAuthorize), bound to the owner's lifecycle. A
 * successful login keeps its tokens and [loginType] as the latest login type.
 */
class SocialLoginRequest(
    private val sessionManager: SessionManager,
    private val remoteAccount: RemoteAccount,
    private val loginType: String,
    private val owner: LifecycleOwner,
) {
    /**
     * A null onSuccess skips the success callback, though tokens are still stored.
     */
    fun execute(onSuccess: Consumer<in ShopResponse<UserAuthResponse>>?, onError: Consumer<in Throwable>?) {
        val body = RemoteUserAuthBody()
        body.setRemoteAccount(remoteAccount)
        (sessionManager.apiHolder.target as ShopApi)
            .remoteAuthorize(body)
            .map { it.convert() }
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .autoDispose(AndroidLifecycleScopeProvider.from(owner.lifecycle))
            .subscribe({ response ->
                val data = response.data
                // A failed response, or one with other data, still reaches onSuccess, but nothing
                // is stored.
                if (response.isSuccess && data is UserAuthResponse) {
                    sessionManager.saveTokens(data.getAccess_token(), data.getRefresh_token(), data.getSalted_hash(), data.getDeviceId(), data.getExpires_in())
                    // This write comes before onSuccess, so the callback sees the new login type.
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, loginType)
                }
                @Suppress("UNCHECKED_CAST")
                onSuccess?.accept(response as ShopResponse<UserAuthResponse>)
            }, ApiErrorConsumer(sessionManager, onError))
    }
}
