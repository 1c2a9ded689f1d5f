/*
 * Requests basic user data from the shop API, using the stored device token as a bearer
 * credential. It maps the response and delivers results and errors on the main thread to the
 * caller's callbacks. fetchUserData builds the RxJava chain, then subscribes it in one of two
 * ways: bound to the activity's lifecycle through AutoDispose, or, when there is no activity,
 * added to the repository's tokenBlocker.
 */
package app.prefs

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.api.BasicUserDataMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import consumers.ResponseConsumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class UserDataRequester(
    private val repository: SessionManager,
    lifecycleOwner: FragmentActivity?
) {
    private val lifecycleOwner: LifecycleOwner? = lifecycleOwner

    fun fetchUserData(
        onSuccess: Any?,
        onError: Any?
    ) {
        // Only the raw Consumer type is checked by these casts. A non-Consumer argument throws
        // ClassCastException here, and null passes through.
        val successCallback = onSuccess as Consumer<in ShopResponse<*>>?
        val errorCallback = onError as Consumer<in Throwable>?
        val body = BasicUserDataBody()
        val onSuccess = ResponseConsumer(successCallback, 2)
        // The token is read when the chain is built, on the calling thread, not later on the io
        // scheduler.
        val observable = (repository.apiHolder.target as ShopApi).getBasicUserData(
            " Bearer " + repository.preferences.readDeviceToken(),
            body
        )

        // doOnError comes before observeOn, so ThrowableLogger sees errors on the io thread before
        // they reach the main thread. subscribeOn moves the request itself onto the io scheduler.
        val rxJavaObservable = observable
            .map(BasicUserDataMapper)
            .doOnError(ThrowableLogger)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

        // Bound to the owner's lifecycle when there is one, else tracked by the repository.
        if (lifecycleOwner != null) {
            val lifecycle = AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)
            val observableToLifeCycle = rxJavaObservable.to(AutoDispose.autoDisposable(lifecycle))
            observableToLifeCycle.subscribe(
                onSuccess,
                ApiErrorConsumer(repository, errorCallback)
            )
        } else {
            val requestToken = rxJavaObservable.subscribe(
                onSuccess,
                ApiErrorConsumer(repository, errorCallback)
            )
            // Without a lifecycle, the returned Disposable is kept in tokenBlocker so the request
            // stays reachable for later disposal.
            repository.tokenBlocker.add(requestToken)
        }
    }
}
