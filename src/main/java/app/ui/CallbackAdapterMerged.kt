// The parts of CallbackAdapter.kt that R8 merged in from Firebase (Remote Config's registrar, Crashlytics'
// deferred provider): their types are not served, so this file is left out of the build (README).
package app.ui

import android.util.Log
import com.google.firebase.remoteconfig.RemoteConfigRegistrar

class CallbackAdapterMerged(private val owner: Any) : sf.e_2, sg.a_2.a_3 {
    override fun c(container: sf.x_2): Any {
        return RemoteConfigRegistrar.a(owner as sf.w_2, container)
    }

    override fun d(provider: sg.b_2) {
        val deferred = owner as vf.c_2
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        deferred.b.set(provider.get() as vf.a_2)
    }
}
