package app.prefs

import android.content.Intent
import android.os.Bundle
import sdk.integration.p_2
import app.callback.Hook
import t9.g_2
import t9.i0_2
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

// One handler shared by several callbacks; the meaning of target depends on the method called.
class NavigationResultHandler(val target: Any?) : i0_2.b_2, xf.b_2 {

    override fun a(handler: xf.a_2) {
        // Here target must be a uf.a_2, otherwise the cast throws.
        val proxy = target as uf.a_2
        // The lock makes the check of proxy.b, the add to proxy.c and the registration one step.
        synchronized(proxy) {
            // Handlers registered while disabled are kept for later.
            if (proxy.b is xf.c_2) {
                proxy.c.add(handler)
            }
            // The handler is passed to proxy.b whether or not it was also kept.
            proxy.b.a(handler)
        }
    }

    override fun b(data: Bundle?, error: p_2?) {
        // Nothing is set or finished when c0() returns null.
        val activity = (target as g_2).c0() ?: return

        // -1 is Activity.RESULT_OK; an empty Bundle is used when data is null, so extras are
        // always present.
        activity.setResult(-1, Intent().apply { if (data == null) putExtras(Bundle()) else putExtras(data) })
        activity.finish()
    }

    fun handleNavigationResponse(result: Any?, e: Throwable?) {
        val accepted = target as Hook?
        val response = result as ShopResponse?
        if (e != null) {
            DebugFlags.enabled
            return
        }

        // Success needs both the flag and a non-null payload.
        val isSuccess = response!!.isSuccess && response.data != null

        if (isSuccess) {
            val json = DataStorePreferences.gson.g(response.data as NavigationHolder)
            DataStorePreferences.writeValueBlocking(DataStorePreferences.navigationContent, json)
        } else {
            DebugFlags.setKey("AmpApi", "Failed to request api/navigation")
            DebugFlags.log(response.errorMessage.message)
        }

        // The hook is told the outcome only after storing or logging; on error it is not called.
        accepted?.accept(isSuccess)
    }
}
