// The parts of CallbackHandler.kt that R8 merged in from Firebase Remote Config (its activate
// continuation over the config's internal fields, under obfuscated names; firebase-config is not
// served) and OkHttp (its internal listener factory `_UtilJvmKt.a`): this file is left out of the
// build (README).
package app.ui

import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt
import okhttp3.internal.connection.RealCall
import org.json.JSONException

class CallbackHandlerMerged(val target: Any) : Continuation<Any?, Any?>, EventListener.Factory {

    override fun then(task: Task<Any?>): Any? {
        val fb = target as dh.f_2
        // A failed task returns false without touching the cached value or the stored file.
        if (!task.isSuccessful) {
            return false
        }
        val cache = fb.d
        // The in-memory value is replaced and the stored file is deleted, each under its own lock.
        synchronized(cache) {
            cache.c = Tasks.forResult(null)
        }
        val storage = cache.b
        synchronized(storage) {
            storage.a.deleteFile(storage.b)
        }
        // A null result still returns true. Only the experiment and rollout updates are skipped.
        val configContainer = task.result as com.google.firebase.remoteconfig.internal.b_2?
        if (configContainer != null) {
            val experiments = configContainer.d
            val abt = fb.b
            if (abt != null) {
                try {
                    abt.b(dh.f_2.d(experiments))
                } catch (ex: JSONException) {
                    Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", ex)
                } catch (ex: hf.a_2) {
                }
            }
            val rollouts = fb.l
            try {
                val state = rollouts.b.a(configContainer)
                // Each subscriber is notified through the executor rather than on this thread.
                for (subscriber in rollouts.d) {
                    rollouts.c.execute(ah.w_2(1, subscriber, state))
                }
            } catch (ex: dh.h) {
            }
        } else {
            Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
        }
        return true
    }

    // Hands out the same listener for every call
    override fun a(call: RealCall): EventListener {
        val listener = target as EventListener
        _UtilJvmKt.a
        return listener
    }
}
