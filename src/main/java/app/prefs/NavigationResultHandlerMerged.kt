// The parts of NavigationResultHandler.kt that R8 merged in from other libraries (Firebase Crashlytics'
// deferred breadcrumb proxy under uf/xf, Facebook's web dialog completion under t9/sdk.integration):
// Crashlytics' types are not served and the Facebook listener is that SDK's own lambda, under R8 names,
// so this file is left out of the build (README). The app's navigation result handler stays in
// NavigationResultHandler.kt.
package app.prefs

import android.content.Intent
import android.os.Bundle
import sdk.integration.p_2
import t9.g_2
import t9.i0_2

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
}
