/*
 * Static checks that throw on bad indexes, ranges, nulls or a non-Json serializer format, plus
 * Base64, string interleaving and integer-step helpers. Index checks take a fast path and build a
 * message, via Guava's lenientFormat, only once the value is out of range. The position checks
 * share badPositionMessage for their wording.
 */
package app.scan

import android.util.Base64
import app.jalrinia.MessageUtils
import com.google.common.base.Strings
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Checks and helpers (the flag suppliers and the executor-to-dispatcher conversion, which R8 merged in,
 * stand aside in the left-out ValidationUtilsMerged.kt).
 */
class ValidationUtils {

    companion object {
        /**
         * Returns nothing, so callers that need JsonEncoder members must still cast.
         */
        @JvmStatic
        fun Encoder.requireJsonEncoder() {
            if (this !is JsonEncoder) {
                val thisClass = this::class
                throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                            "Expected Encoder to be JsonEncoder, got $thisClass"
                )
            }
        }

        /**
         * The safe cast gives null for any other Decoder, and the run block turns that null into
         * the exception.
         */
        @JvmStatic
        fun Decoder.requireJsonDecoder(): JsonDecoder {
            val output = this as? JsonDecoder ?: run {
                val thisClass = this::class
                throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                            "Expected Decoder to be JsonDecoder, got $thisClass"
                )
            }
            return output
        }

        /**
         * Called only for out-of-range positions. A negative index is reported first; otherwise
         * the index exceeds size, e.g. index 5, size 3 gives "index (5) must not be greater than
         * size (3)". A negative size throws IllegalArgumentException instead of returning a
         * message.
         */
        @JvmStatic
        fun badPositionMessage(index: Int, size: Int, desc: String): String = when {
            index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            size >= 0 -> Strings.lenientFormat(
                "%s (%s) must not be greater than size (%s)",
                desc,
                index,
                size
            )

            else -> throw IllegalArgumentException(MessageUtils.prefixed(size, "negative size: "))
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Size itself is excluded: for size 3 only 0, 1 and 2 pass.
            if (index in 0 until size)
                return

            var message: String

            // Out of range and non-negative means index >= size, unless size itself is negative.
            if (index >= 0) {
                if (size >= 0) {
                    message =
                        Strings.lenientFormat("%s (%s) must be less than" + " size (%s)", "index", index, size)
                } else
                    throw IllegalArgumentException(
                        MessageUtils.prefixed(size, "negative size: ")
                    )
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            // Only the first count slots are tested; a count beyond the array size throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until count) {
                if (elements[i] == null) {
                    throw NullPointerException(MessageUtils.prefixed(i, "at index "))
                }
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike element indexes, size itself passes: for size 3, 0 through 3 pass.
            if (index in 0..size)
                return

            throw IndexOutOfBoundsException(badPositionMessage(index, size, "index"))
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Passes when 0 <= start <= end <= size, which includes empty ranges.
            if (start in 0..end && end <= size) {
                return
            } else {
                throw IndexOutOfBoundsException(
                    when {
                        // Start is blamed first, then end, then their order: start 4, end 2, size
                        // 5 reports end less than start.
                        start !in 0..size -> badPositionMessage(start, size, "start index")
                        end !in 0..size -> badPositionMessage(end, size, "end index")
                        else -> Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    }
                )
            }
        }

        // Flags 11: URL_SAFE | NO_WRAP | NO_PADDING
        @JvmStatic
        fun base64Decode(encoded: String?) : ByteArray? {
            // Null gives null; malformed input makes Base64.decode throw IllegalArgumentException.
            return encoded?.let { Base64.decode(it, 11) }
        }

        @JvmStatic
        fun base64Encode(bytes: ByteArray?): String? {
            return bytes?.let { Base64.encodeToString(it, 11) }
        }

        @JvmStatic
        fun interleave(s1: String, s2: String): String {
            // s1 must equal s2 in length or be one longer, so the output starts with s1: "ace" and
            // "bd" give "abcde".
            val lengthDiff = s1.length - s2.length
            if (lengthDiff < 0 || lengthDiff > 1)
                throw IllegalArgumentException("Invalid input received")
            val sb = StringBuilder(s1.length + s2.length)
            for (i in s1.indices) {
                sb.append(s1[i])
                if (s2.length > i) {
                    sb.append(s2[i])
                }
            }
            return sb.toString()
        }

        /**
         * 0 through 14 step up by one and 16 gives 17; any other value, 15 included, gives 0.
         */
        @JvmStatic
        fun nextCode(code: Int): Int = when (code) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            9 -> 10
            10 -> 11
            11 -> 12
            12 -> 13
            13 -> 14
            14 -> 15
            16 -> 17
            else -> 0
        }
    }
}
