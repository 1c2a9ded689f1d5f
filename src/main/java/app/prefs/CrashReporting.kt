/*
 * Sends logs, custom keys and exceptions to Crashlytics only when loggingEnabled is true, which is
 * the case whenever BaseUrlHelper.isProductionGms is false. init installs a Timber debug tree and
 * switches Crashlytics collection to match that flag.
 */
package app.prefs

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import timber.log.Timber

object CrashReporting {

    /**
     * Read once, when the object is first loaded, so later changes to the base URL flag are not
     * seen.
     */
    @JvmField val loggingEnabled = !BaseUrlHelper.isProductionGms

    fun init() {
        // Uprooting first means that calling init again does not plant a second tree and log every
        // line twice.
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(loggingEnabled)
        if (loggingEnabled) {
            Firebase.crashlytics.setCustomKey("Locale", java.util.Locale.getDefault().toString())
        }
    }


    @JvmStatic fun log(message: String) {
        @Suppress("KotlinConstantConditions")
        if (loggingEnabled) {
            Firebase.crashlytics.log(message)
        }
    }

    @JvmStatic fun setKey(key: String, value: String) {
        @Suppress("KotlinConstantConditions")
        if (loggingEnabled) {
            Firebase.crashlytics.setCustomKey(key, value)
        }
    }

    @JvmStatic fun logException(cause: Throwable?) {
        @Suppress("KotlinConstantConditions")
        if (loggingEnabled) {
            if (cause != null) {
                Firebase.crashlytics.recordException(cause)
            }
        }
    }

}
