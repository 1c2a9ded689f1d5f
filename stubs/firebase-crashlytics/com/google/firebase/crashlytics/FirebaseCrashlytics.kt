// Stand-in for com.google.firebase:firebase-crashlytics (not served): only the members the app
// calls. Nothing is uploaded; while collection is enabled, keys, logs and exceptions go to logcat.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {
    private var collectionEnabled = false

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setCustomKey(key: String, value: String) {
        if (collectionEnabled) Log.d(TAG, "key $key=$value")
    }

    fun log(message: String) {
        if (collectionEnabled) Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.e(TAG, "non-fatal", throwable)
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
