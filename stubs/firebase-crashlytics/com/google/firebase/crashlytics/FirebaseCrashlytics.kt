// Stand-in for com.google.firebase:firebase-crashlytics (not served): only the members the app
// calls. Nothing is uploaded; while collection is enabled, keys, logs and exceptions are kept below (where a
// run reads them) and go to logcat.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {
    var collectionEnabled = false
        private set

    val keys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    val logs: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    val exceptions: MutableList<Throwable> = java.util.concurrent.CopyOnWriteArrayList()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setCustomKey(key: String, value: String) {
        if (collectionEnabled) {
            keys[key] = value
            Log.d(TAG, "key $key=$value")
        }
    }

    fun log(message: String) {
        if (collectionEnabled) {
            logs += message
            Log.d(TAG, message)
        }
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) {
            exceptions += throwable
            Log.e(TAG, "non-fatal", throwable)
        }
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

/** The Crashlytics instance of the default app, as in the real library's Kotlin extension. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
