package app.prefs

import androidx.lifecycle.LifecycleOwner
import app.api.BasicUserDataMapper
import app.api.FailureReporterO
import callbacks.UserDataCallback
import com.google.gson.internal.b_2
import consumers.ResponseConsumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.BasicUserDataBody

/**
 * Requests basic user data with the stored device token and routes the result to the given
 * callbacks.
 */
class UserDataRequester(
    private val repository: SessionManager,
    lifecycleOwner: w1.p_2?
) {
    private val lifecycleOwner: LifecycleOwner? = lifecycleOwner

    fun fetchUserData(
        onSuccess: Any?,
        onError: Any?
    ) {
        // A non-null argument of another type throws ClassCastException here. Null passes the
        // cast.
        val successCallback = onSuccess as UserDataCallback?
        val errorCallback = onError as UserDataCallback?
        val body = BasicUserDataBody()
        // This shadows the onSuccess parameter, so later uses refer to this consumer.
        val onSuccess = ResponseConsumer(successCallback, 2)
        val observable = repository.apiHolder.tokenizedService.getBasicUserData(
            " Bearer " + repository.preferences.readDeviceToken(),
            body
        )

        val rxJavaObservable = observable
            .f(BasicUserDataMapper.FIRST_INSTANCE)
            .d(cn.a_2.c, FailureReporterO.FIRST_INSTANCE)
            .g(xm.a_2.a())
            .j(rn.a_2.b)
            .l(rn.a_2.b)

        // Bound to the owner's lifecycle when there is one, else tracked by the repository.
        if (lifecycleOwner != null) {
            val lifecycle = b_2.a(lifecycleOwner.lifecycle)
            val observableToLifeCycle = u3.e_2(rxJavaObservable, lifecycle.a)
            observableToLifeCycle.h(
                onSuccess,
                RequestCallback(repository, errorCallback)
            )
        } else {
            // Only this branch keeps the returned token, which goes to repository.tokenBlocker.
            // Both branches use the same error handler.
            val requestToken = rxJavaObservable.h(
                onSuccess,
                RequestCallback(repository, errorCallback)
            )
            repository.tokenBlocker.c(requestToken)
        }
    }
}
