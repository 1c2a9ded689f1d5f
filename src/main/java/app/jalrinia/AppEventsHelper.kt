/*
 * Serves as a feature callback and a key-to-primitive factory. When the flag is set,
 * requestJalriNiaSettings logs the query and dispatches it. g passes a JalriNiaKey to the
 * JalriNiaPrimitive constructor. The companion object holds unrelated static helpers for autofill,
 * insets, one-entry maps, result names and string building. None of them keeps state, so they can
 * be called in any order.
 */
package app.jalrinia

import android.graphics.Insets
import android.view.autofill.AutofillManager
import com.facebook.g_2
import com.facebook.h
import com.google.crypto.tink.internal.c0_2
import app.util.UrlHandler
import cloudprimitive.JalriNiaPrimitive
import app.image.Provider
import keyset.Key
import sdk.cloudbridge.GraphCallback
import sdk.cloudbridge.LogTag
import sdk.integration.HttpMethod
import sdk.integration.LoggingBehavior
import sdk.support.FeatureRegistry
import sdk.support.ProtectedModeFeature
import org.json.JSONException
import java.util.HashMap

class AppEventsHelper : FeatureRegistry.FeatureCallback, c0_2.a_2 {

    /**
     * Does nothing when the flag is false; otherwise it builds a GET for the jalrinia_settings
     * path, logs the request, then calls d on it.
     */
    override fun requestJalriNiaSettings(logJalriNiaEnabled: Boolean) {
        if (logJalriNiaEnabled) {
            val tag = LogTag.TAG
            val behavior = LoggingBehavior.APP_EVENTS
            // Only a JSONException is caught; it is logged with its stack trace and the method
            // then returns normally. Any other exception from h, the logger or d reaches the
            // caller.
            try {
                val graphCallback = GraphCallback()
                val request = h(
                    null,
                    g_2.b() + "/jalrinia_settings",
                    null,
                    HttpMethod.GET,
                    graphCallback
                )
                // The request is logged before d runs, so it appears in the log even when d then
                // throws.
                ProtectedModeFeature.Logger.log(
                    behavior,
                    tag,
                    " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                    request
                )
                request.d()
            } catch (e: JSONException) {
                ProtectedModeFeature.Logger.log(
                    behavior,
                    tag,
                    " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                    UrlHandler.stackTraceToString(e)
                )
            }
        }
    }

    override fun g(torreVo: Key): Any {
        // Any Key other than a JalriNiaKey fails here with ClassCastException.
        val key = torreVo as JalriNiaKey
        return JalriNiaPrimitive(key)
    }

    companion object {
        @JvmStatic
        fun getAutofillManagerClass(): Class<*> {
            return AutofillManager::class.java
        }

        @JvmStatic
        fun getInsetTop(insets: Insets): Int {
            return insets.top
        }

        @JvmStatic
        fun singletonMap(key: Class<*>, value: Provider): HashMap<Class<*>, Provider> {
            // The result is a mutable HashMap, so callers may add entries beyond the single pair.
            val map = HashMap<Class<*>, Provider>()
            map[key] = value
            return map
        }

        // Maps the result codes 1..3 to their names; any other code is rejected.
        @JvmStatic
        fun resultName(result: Int): String {
            // For example, 2 returns "cancel", while 0 or 4 reaches the else branch and throws
            // NullPointerException.
            return when (result) {
                1 -> "success"
                2 -> "cancel"
                3 -> "error"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun appendIntAndString(sb: StringBuilder, int: Int, string: String): String {
            // The caller's builder is changed in place. For example, a builder holding "w=" with 7
            // and "px" returns "w=7px" and still holds "w=7px" afterwards.
            sb.append(int)
            sb.append(string)
            return sb.toString()
        }
    }
}
