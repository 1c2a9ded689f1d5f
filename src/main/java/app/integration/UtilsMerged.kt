// The parts of Utils.kt that R8 merged in from other libraries: a firebase-components factory
// (`sf.e_2`, its container `sf.x_2`) making `wh.b_2`, and a Crashlytics event receiver (`wf.a_2`);
// those obfuscated types are not served, so this file is left out of the build (README).
package app.integration

import android.os.Bundle
import android.util.Log

class Utils : sf.e_2, wf.a_2 {

    override fun c(container: sf.x_2): Any {
        container.a(wh.a_2::class.java)
        return wh.b_2()
    }

    override fun d(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            // Do nothing
        }
    }
}
