/*
 * Builds analytics event payloads, checks and names priority codes, and dispatches zza by id. The
 * companion holds three shared instances with ids 1, 2 and 3. zza runs one call for id 1, another
 * for id 2 and a third for every other id. Each payload reads the clock and the session state at
 * the moment it is built.
 */
package app.analytics2

import app.event.EventType
import app.session.SessionState
import app.time.TimestampFormatter
import com.google.android.gms.common.api.internal.a_2
import com.google.android.gms.common.internal.p_2
import com.google.android.gms.internal.measurement.zzow
import com.google.android.gms.internal.measurement.zzoz
import com.google.android.gms.internal.measurement.zzqm
import app.support.i0_2
import app.support.t0_2
import org.json.JSONObject
import java.util.Locale

open class AnalyticsSource(
    @JvmField val id:Int
): i0_2 {
    companion object {
        @JvmField
        val SOURCE_ONE = AnalyticsSource(1)
        @JvmField
        val SOURCE_TWO = AnalyticsSource(2)
        @JvmField
        val SOURCE_THREE = AnalyticsSource(3)

        /**
         * Assembles the event from type, name and the current time, adding attributes and a
         * session id only when they are present, then nests it under "events" beside empty
         * "clicks" and "viewedMessages" lists.
         */
        @JvmStatic
        fun buildEventPayload(
            type: EventType,
            name: String,
            attributes: Map<String, Any>?,
            sessionState: SessionState
        ): Map<String, Any> {
            val event = mutableMapOf<String, Any>(
                "type" to type.name.lowercase(Locale.forLanguageTag("en_US")),
                "name" to name,
                "timestamp" to TimestampFormatter.format(System.currentTimeMillis())
            )

            // A non-null but empty map is skipped too, so the key never holds an empty map.
            if (!attributes.isNullOrEmpty()) {
                event["attributes"] = attributes
            }

            sessionState.current.sessionId?.let {
                event["sessionId"] = it
            }

            return mapOf(
                "clicks" to emptyList<Any>(),
                "viewedMessages" to emptyList<Any>(),
                "events" to a_2.g(event)
            )
        }

        /**
         * isNull is true for both a missing key and a JSON null, so either case yields null rather
         * than an exception.
         */
        @JvmStatic
        fun JSONObject.getStringOrNull(key: String): String? =
            if (isNull(key)) null else getString(key)

        @JvmStatic
        fun checkPriority(i: Int) {
            var z = true
            // Only 100, 102, 104 and 105 keep z true; 101, for example, sets it false.
            if (i != 100 && i != 102 && i != 104 && i != 105) {
                z = false
            }
            p_2.c(z, "priority %d must be a Priority.PRIORITY_* constant", i)
        }

        @JvmStatic
        fun priorityName(priority: Int): String {
            // Any other value throws without a message.
            return when (priority) {
                100 -> "HIGH_ACCURACY"
                102 -> "BALANCED_POWER_ACCURACY"
                104 -> "LOW_POWER"
                105 -> "PASSIVE"
                else -> throw IllegalArgumentException()
            }
        }
    }

    open fun setEnabled(value: Boolean) {

    }

    open fun setSuspended(value: Boolean) {
        throw NullPointerException()
    }
    override fun zza(): Any {
        return when(id){
            1-> {
                val list = t0_2.a
                zzoz.zza()
            }
            2-> {
                val list = t0_2.a
                zzqm.zzc()
            }
            else-> {
                val list = t0_2.a
                zzow.zza()
            }
        }
    }

}
