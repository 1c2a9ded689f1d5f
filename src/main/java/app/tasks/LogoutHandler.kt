package app.tasks

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.api.LogoutByTokenMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.callbacks.DefaultCallbacks
import app.functions.Hook
import app.prefs.DataStorePreferences
import app.prefs.ErrorRetryConsumer
import app.prefs.SessionManager
import app.schedulers.MainThread
import app.scope.ScopedStream
import app.threads.BackgroundThreads
import app.ui.CallbackDispatcher
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LogoutBody

/**
 * first and second are cast by whichever entry point runs: runLogout needs a SessionManager and a
 * LifecycleOwner, onComplete a CatalogFragment and an Intent. Build each instance for one path
 * only, or the casts throw ClassCastException.
 */
class LogoutHandler(private val first: Any, private val second: Any) : OnCompleteListener<Any?> {

    // Sends the logout request and hands the result to the given callbacks.
    fun runLogout(success: Any, error: Any) {
        val sessionManager = first as SessionManager
        val lifecycleOwner = second as LifecycleOwner

        val accepter = success as Hook
        val errorConsumer = error as Hook

        val request = LogoutBody()
        val onSuccess = CallbackDispatcher(1, sessionManager, accepter)
        val onError = ErrorRetryConsumer(sessionManager, errorConsumer)
        val token = DataStorePreferences.readDeviceToken()
        // Callbacks run on the main thread through observeOn, while subscribeOn and unsubscribeOn
        // keep the request and its disposal on the IO threads.
        val single = (sessionManager.apiHolder.value as ShopApi)
            .logoutByToken(" Bearer $token", request)
            .map(LogoutByTokenMapper)
            .doOnLifecycle(DefaultCallbacks.EMPTY_CONSUMER, ThrowableLogger)
            .observeOn(MainThread.scheduler())
            .subscribeOn(BackgroundThreads.IO)
            .unsubscribeOn(BackgroundThreads.IO)

        // The subscription is bound to the owner's lifecycle.
        val lifecycleScope = com.google.gson.internal.LifecycleScopes.from(lifecycleOwner.lifecycle)
        ScopedStream(single, lifecycleScope.scope).subscribe(onSuccess, onError)
    }


    override fun onComplete(task: Task<Any?>) {
        (first as CatalogFragment).handleIntent(second as Intent)
    }
}
