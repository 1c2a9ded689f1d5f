/*
 * Provides static helpers that box and drop an Int, wrap a message in a failed Result, and parse
 * decimal text into UInt or ULong. Both parsers return null rather than throwing on empty text, a
 * lone or non-plus sign, a non-digit, or a value past the type's maximum.
 */
package tasks

/**
 * Helpers for parsing unsigned numbers and making failures (awaiting tasks and the common component's factory, which R8 merged in, stand aside in the left-out TaskHelperMerged.kt).
 */
class TaskHelper {

    companion object {

        // Boxes the value; the boxed instance is not used.
        @JvmStatic
        fun discard(i: Int) {
            java.lang.Integer(i)
        }

        @JvmStatic
        fun failure(message: String): Result<Nothing> =
            Result.failure(Exception(message))

        @JvmStatic
        fun String.parseUInt(): UInt? {
            val length = this.length
            if (length == 0) return null
            val start: Int
            val firstChar = this[0]
            // Any first character below '0' is treated as a sign: only '+' followed by at least
            // one more character is accepted and skipped, so "-5" and "+" give null.
            if (firstChar < '0') {
                start = 1
                if (length == 1 || firstChar != '+') return null
            } else {
                start = 0
            }

            val radix = 10u
            // The check starts with this loose bound and tightens it once to UInt.MAX_VALUE / 10;
            // for "4294967296", after nine digits result is 429496729, equal to that bound, so the
            // multiply runs, the sum wraps to 0, and the check below returns null.
            val limitForMaxRadix = 119304647u // UInt.MAX_VALUE / 36
            var limitBeforeMul = limitForMaxRadix
            var result = 0u

            for (i in start until length) {
                // Character.digit accepts any Unicode decimal digit, not only ASCII 0 to 9.
                val digit = Character.digit(this[i].code, 10)
                if (digit < 0) return null

                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = UInt.MAX_VALUE / radix
                    if (result > limitBeforeMul) return null
                }
                val beforeAdding = result * radix
                result = beforeAdding + digit.toUInt()
                // overflow
                if (result < beforeAdding) return null
            }

            return result
        }

        @JvmStatic
        fun String.parseULong(): ULong? {
            val length = this.length
            if (length == 0) return null
            val start: Int
            val firstChar = this[0]
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null
                start = 1
            } else {
                start = 0
            }

            val radix = 10uL
            // Same bounds scheme as parseUInt, with ULong limits.
            val limitForMaxRadix = 512409557603043100uL // ULong.MAX_VALUE / 36
            var limitBeforeMul = limitForMaxRadix
            var result = 0uL

            for (i in start until length) {
                val digit = Character.digit(this[i].code, 10)
                if (digit < 0) return null

                if (result > limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = ULong.MAX_VALUE / radix
                    if (result > limitBeforeMul) return null
                }
                val beforeAdding = result * radix
                result = beforeAdding + digit.toUInt()
                // overflow
                if (result < beforeAdding) return null
            }

            return result
        }
    }

}
