package app.tasks

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.api.LogoutByTokenMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.prefs.DataStorePreferences
import app.prefs.ApiErrorConsumer
import app.prefs.SessionManager
import app.ui.CallbackDispatcher
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.EnhancedIntentService
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LogoutBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * first and second are cast by whichever entry point runs: runLogout needs a SessionManager and a
 * LifecycleOwner, onComplete an EnhancedIntentService and an Intent. Build each instance for one path
 * only, or the casts throw ClassCastException.
 */
class LogoutHandler(private val first: Any, private val second: Any) : OnCompleteListener<Any?> {

    // Sends the logout request and hands the result to the given callbacks.
    fun runLogout(success: Any, error: Any) {
        val sessionManager = first as SessionManager
        val lifecycleOwner = second as LifecycleOwner

        val accepter = success as Consumer<*>
        val errorConsumer = error as Consumer<in Throwable>

        val request = LogoutBody()
        val onSuccess = CallbackDispatcher(1, sessionManager, accepter)
        val onError = ApiErrorConsumer(sessionManager, errorConsumer)
        val token = DataStorePreferences.readDeviceToken()
        // Callbacks run on the main thread through observeOn, while subscribeOn and unsubscribeOn
        // keep the request and its disposal on the IO threads.
        val single = (sessionManager.apiHolder.target as ShopApi)
            .logoutByToken(" Bearer $token", request)
            .map(LogoutByTokenMapper)
            .doOnError(ThrowableLogger)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

        // The subscription is bound to the owner's lifecycle.
        val lifecycleScope = AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)
        single.to(AutoDispose.autoDisposable(lifecycleScope)).subscribe(onSuccess, onError)
    }


    override fun onComplete(task: Task<Any?>) {
        (first as EnhancedIntentService).handleIntent(second as Intent)
    }
}
