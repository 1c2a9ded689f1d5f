package app.prefs

import androidx.lifecycle.LifecycleOwner
import app.api.AppDataMapper
import app.api.ThrowableLogger
import app.callbacks.Hook
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.AppDataBody

class AppDataRequest(
    private val repository: SessionManager,
    private val appData: String,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * Results go through ShopResponseConsumer wrapping consumer. Errors go to ApiErrorConsumer,
     * which receives onApiError even when it is null.
     */
    fun loadAppData(consumer: Hook, onApiError: Hook?) {
        val responseConsumer = ShopResponseConsumer(repository, consumer)
        val authHeader = repository.preferences.bearerDeviceToken

        val appDataSource = repository.apiHolder.shopApi
            .getAppData(" Bearer " + authHeader, AppDataBody(appData))
            .f(AppDataMapper)
            .d(cn.a_2.c, ThrowableLogger)
            .j(rn.a_2.b)
            .g(xm.a_2.a())
            .l(rn.a_2.b)

        // bound to the owner's lifecycle
        val scopeProvider = com.google.gson.internal.b_2.a(lifecycleOwner.lifecycle)
        u3.e_2(appDataSource, scopeProvider.a)
            .h(responseConsumer, ApiErrorConsumer(repository, onApiError))
    }
}
