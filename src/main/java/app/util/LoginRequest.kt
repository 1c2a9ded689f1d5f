/*
 * Sends one password login request built from the session's client credentials and the given
 * e-mail, password, device id and recaptcha token. It maps the reply, stores tokens from a
 * successful reply and delivers the result to the callbacks on the main thread. The request runs
 * on the io scheduler and is disposed when owner's lifecycle reaches its matching end event, after
 * which neither callback runs.
 */
package app.util

import androidx.lifecycle.LifecycleOwner
import app.api.AuthoriseUserMapper
import app.api.ShopApi
import app.prefs.ApiErrorConsumer
import app.prefs.SessionManager
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.UserAuthBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/** The e-mail and password login (userAuthorize); its answer arrives on the main thread while owner lives. */
class LoginRequest(
    private val sessionManager: SessionManager,
    private val email: String?,
    private val password: String?,
    private val deviceId: String?,
    private val recaptcha: String?,
    private val owner: LifecycleOwner,
) {
    /**
     * Each call starts a separate request. Errors reach onError through ApiErrorConsumer, which
     * also receives the session manager.
     */
    fun execute(onSuccess: Consumer<Any>, onError: Consumer<in Throwable>) {
        // The fixed string "password" is sent alongside the client id and secret. Null e-mail,
        // password, device id or recaptcha values are passed on as given.
        val body = UserAuthBody(
            sessionManager.clientId, sessionManager.clientSecret, "password",
            email, password, deviceId, recaptcha
        )
        (sessionManager.apiHolder.target as ShopApi).userAuthorize(body)
            .map(AuthoriseUserMapper)
            .doOnNext { response ->
                // A successful login keeps its tokens, as the passkey and social logins do.
                val data = response.data
                // The save runs in doOnNext, on the io thread and before onSuccess sees the
                // response, so onSuccess finds the tokens already stored. An unsuccessful reply,
                // or one whose data is not a UserAuthResponse, reaches onSuccess without saving
                // anything.
                if (response.isSuccess && data is UserAuthResponse) {
                    sessionManager.saveTokens(data.getAccess_token(), data.getRefresh_token(), data.getSalted_hash(), data.getDeviceId(), data.getExpires_in())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .autoDispose(AndroidLifecycleScopeProvider.from(owner.lifecycle))
            .subscribe(onSuccess, ApiErrorConsumer(sessionManager, onError))
    }
}
