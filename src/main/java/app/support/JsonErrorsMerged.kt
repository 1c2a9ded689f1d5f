// The parts of JsonErrors.kt that R8 merged in from other libraries (Play measurement flag suppliers,
// a Firebase component factory, kotlinx-serialization JSON errors, coroutine job helpers, Play services'
// google_app_id lookup): their types are not served, so this file is left out of the build (README).
// The app's RxJava error handler stays in JsonErrors.kt.
package app.support

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import app.prefs.CrashReporting
import com.google.android.gms.common.internal.p_2
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzre
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import de.syritia.blaetterkatalog.customer.emp.EmpApplication
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.io.IOException
import java.util.HashMap
import an.c_2
import app.support.i0_2
import app.support.n2_2
import lp.l_2
import lp.n_2
import lp.f0_2
import sf.x_2
import to.r1_2
import to.u1_2
import to.v1_2
import to.w1_2
import to.b1_2
import to.t1_2
import xn.i_2

/**
 * Each instance answers zza and c by its kind, fixed at construction; the three shared instances
 * below use kinds 0, 1 and 4.
 */
class JsonErrorsMerged(@JvmField val kind: Int) : i0_2, sf.e_2 {
    /**
     * Kind 0 returns zzpc.zzN(); any other kind, including 1 and 4, returns zzre.zza().
     */
    override fun zza(): Any? = when (kind) {
        0 -> zzpc.zzN()
        else -> zzre.zza()
    }

    /**
     * Only kind 4 goes to AnalyticsConnectorRegistrar.zza; kinds 0 and 1 take the second branch,
     * which builds a wh.d_2 from what x.d gives for wh.j_2.
     */
    override fun c(x: x_2): Any? = when (kind) {
        4 -> AnalyticsConnectorRegistrar.zza(x)
        else -> wh.d_2(x.d(wh.j_2::class.java))
    }

    companion object {
        @JvmField
        val BOOL_PROVIDER = JsonErrorsMerged(0)
        @JvmField
        val ANALYTICS_PROVIDER = JsonErrorsMerged(1)
        @JvmField
        val MAP_PROVIDER = JsonErrorsMerged(4)

        /**
         * Builds the n_2 for a map key whose kind is neither primitive nor enum, naming e.a() and
         * e.e() in the text.
         */
        @JvmStatic
        fun invalidMapKeyError(e: hp.e_2): n_2 {
            return n_2(
                "Value of type '${e.a()}' can't be used in JSON as a key in the map. " +
                    "It should have either primitive or enum kind, but its kind is '${e.e()}'.\n" +
                    "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to " +
                    "[key1, value1, key2, value2,...] arrays."
            )
        }

        /**
         * An offset of -1 (or any negative number) means no position is known; the message then
         * stays as given.
         */
        @JvmStatic
        fun jsonException(i: Int, message: String): l_2 {
            var msg = message
            if (i >= 0) {
                // With i = 12 the message reads "Unexpected JSON token at offset 12: " followed by
                // the original text.
                msg = "Unexpected JSON token at offset $i: $msg"
            }
            return l_2(msg)
        }

        @JvmStatic
        fun trailingCommaInObject(f0: f0_2) {
            trailingCommaError(f0, "object")
        }

        /**
         * str names the structure closed after the comma, as "object" from trailingCommaInObject;
         * both message parts go to f0.l with one place before f0.a.
         */
        @JvmStatic
        fun trailingCommaError(f0: f0_2, str: String) {
            val sb = StringBuilder()
            sb.append("Trailing comma before the end of JSON ")
            sb.append(str)
            val message = sb.toString()
            val position = f0.a - 1
            val errorMessage = "Trailing commas are non-complaint JSON and not allowed by default. " +
                "Use 'allowTrailingCommas = true' in 'Json {}' builder to support them."
            f0.l(position, message, errorMessage)
        }

        /**
         * Shortens long input for error messages around position i; an i of -1 keeps only the
         * tail.
         */
        @JvmStatic
        fun truncateInput(charSequence: CharSequence, i: Int): CharSequence {
            // Input under 200 characters is shown whole, so the shortening rules below apply only
            // from 200 characters on.
            if (charSequence.length < 200) {
                return charSequence
            }

            val builder = StringBuilder()
            val triplePoint = "....."
            var firstPart = triplePoint
            var secondPart = triplePoint

            // Keeps 30 characters on each side of i, clamped to the input; the five-dot marker
            // marks each side that was cut. With length 500 and i = 100, characters 70 to 129 are
            // kept with a marker on both sides; with i = 10, l is -20, so the text starts at 0
            // with no leading marker.
            if (i != -1) {
                val l = i - 30
                val r = i + 30
                if (l <= 0) {
                    firstPart = ""
                }
                if (r >= charSequence.length) {
                    secondPart = ""
                }

                builder.append(firstPart)
                val fromIndex = if (l < 0) 0 else l
                val toIndex = if (r > charSequence.length) charSequence.length else r
                val substring = charSequence.subSequence(fromIndex, toIndex).toString()
                builder.append(substring)
                builder.append(secondPart)
            } else {
                // Only the last 60 characters are kept after a marker; since the length is at
                // least 200 here, offset is always positive.
                val offset = charSequence.length - 60
                if (offset > 0) {
                    builder.append(triplePoint)
                    val tail = charSequence.subSequence(offset, charSequence.length).toString()
                    builder.append(tail)
                }
            }

            return builder.toString()
        }

        /**
         * Passes -1 on both calls, so the output is cut to its last 60 characters and the message
         * carries no offset.
         */
        @JvmStatic
        fun specialFloatException(number: Number, key: String, output: String): l_2 {
            val outputMsg = truncateInput(output, -1)
            return jsonException(
                -1,
                "Unexpected special floating-point value $number with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
                    "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
                    "Current output: $outputMsg"
            )
        }

        /**
         * Unlike the two builders around it, this one reports through f0_2.m with f0 itself,
         * passing the message, the hint and the numbers 0 and 2.
         */
        @JvmStatic
        fun throwSpecialFloat(f0: f0_2, number: Number) {
            f0_2.m(
                f0,
                "Unexpected special floating-point value $number. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
                0,
                "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
                2
            )
        }

        @JvmStatic
        fun unexpectedSpecialFloat(number: Number, output: String): n_2 {
            val outputMsg = truncateInput(output, -1)
            return n_2(
                "Unexpected special floating-point value $number. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
                    "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
                    "Current output: $outputMsg"
            )
        }

        /**
         * Always returns a new t1_2 built with null.
         */
        @JvmStatic
        fun createNullSerializer(): t1_2 {
            return t1_2(null)
        }

        /**
         * A context without an entry under r1_2.a_2.a passes; one whose entry is no longer active
         * throws what its p() returns.
         */
        @JvmStatic
        fun checkActive(context: i_2) {
            val job = context.get(r1_2.a_2.a)
            if (job != null && !job.isActive) {
                throw job.p()
            }
        }

        /**
         * The input is shortened around i before the offset is added, so the reported offset and
         * the shown excerpt refer to the same position.
         */
        @JvmStatic
        fun jsonInputException(message: String, input: CharSequence, i: Int): l_2 {
            val msg = StringBuilder()
                .append(message)
                .append("\nJSON input: ")
                .append(truncateInput(input, i))
                .toString()
            return jsonException(i, msg)
        }

        /**
         * A w1_2 job takes the handler directly through Y; any other job gets it wrapped in a u1_2
         * reference to its invoke method and passed to i along with handler.i().
         */
        @JvmStatic
        fun invokeOnCompletion(job: r1_2, handler: v1_2): b1_2 {
            return if (job is w1_2) {
                job.Y(true, handler)
            } else {
                val ref = u1_2(
                    1, handler, v1_2::class.java, "invoke",
                    "invoke(Ljava/lang/Throwable;)V", 0
                )
                job.i(handler.i(), true, ref)
            }
        }

        // Writes the map as a flat JSON object of string values.
        @JvmStatic
        fun appendAsJsonObject(builder: StringBuilder, map: HashMap<String, String?>) {
            // An empty map gives "{}"; entries follow the map's iteration order.
            builder.append("{")
            var first = true
            for (key in map.keys) {
                // The first flag puts a comma between entries only, never before the first one.
                if (!first) {
                    builder.append(",")
                }
                val value = map[key]
                builder.append("\"")
                builder.append(key)
                builder.append("\":")
                // A null value is written as bare null, without quotes; keys and other values are
                // appended as they are.
                if (value == null) {
                    builder.append("null")
                } else {
                    builder.append("\"")
                    builder.append(value)
                    builder.append("\"")
                }
                first = false
            }
            builder.append("}")
        }

        /** Looks up the google_app_id string resource; null if it is missing. */
        @JvmStatic
        fun getGoogleAppId(context: Context, appName: String?): String? {
            // Calls p_2.h with the context before any resource access.
            p_2.h(context)
            val resolver = context.getResources()
            // Resources are looked up under appName, or under the package that n2_2.a gives when
            // appName is null or empty.
            val id = resolver.getIdentifier(
                "google_app_id",
                "string",
                if (TextUtils.isEmpty(appName)) n2_2.a(context) else appName
            )
            // getIdentifier returns 0 when no such string exists, so a missing resource returns
            // null before getString is tried.
            if (id == 0) {
                return null
            }
            return try {
                resolver.getString(id)
            } catch (e: Resources.NotFoundException) {
                null
            }
        }

        /** Returns the value paired with the first key equal to [value], or null. */
        @JvmStatic
        fun lookupPairValue(value: String?, keyCandidates: Array<String?>, valCandidates: Array<String?>): String? {
            // Keys and values are paired by index; entries past the shorter array are never looked
            // at.
            val count = Math.min(keyCandidates.size, valCandidates.size)
            for (i in 0 until count) {
                val k = keyCandidates[i]
                // A null value matches only a null key. With value "b", keys ["a", "b"] and values
                // ["1", "2"], the loop returns "2" at index 1.
                val equal = when {
                    value == null && k == null -> true
                    value != null && value == k -> true
                    else -> false
                }
                if (equal) return valCandidates[i]
            }
            return null
        }
    }
}
