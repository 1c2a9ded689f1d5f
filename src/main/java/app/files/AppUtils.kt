/*
 * Gathers several unrelated helpers behind one class: a Glide transcoder that turns a decoded SVG
 * into a PictureDrawable, a Supplier whose value depends on the constructor's type, password and
 * email validators, a look-ahead that picks the cheapest next encodation mode for a message, and
 * two file-writing routines. isValidPassword chains five separate checks with short-circuit and,
 * so a later check runs only if every earlier one passed. chooseCompactionMode adds a
 * per-character cost for each of six modes and calls findMinimum to round those costs and mark the
 * cheapest ones. writeString encodes large text in fixed-size chunks instead of as one byte array.
 */
package app.files

import android.graphics.Picture
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.load.Options

import com.caverock.androidsvg.SVG
import com.google.android.gms.internal.measurement.zzpc

import com.bumptech.glide.load.engine.Resource

import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.util.Locale
import java.util.regex.Pattern

import com.bumptech.glide.load.resource.SimpleResource

import app.support.Supplier

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import kotlin.math.ceil
import kotlin.math.min

/**
 * One instance serves both as a Supplier and as an SVG transcoder; type is read only by getValue,
 * and the companion exposes the two preset instances.
 */
open class AppUtils(
    val type: Int,
) : Supplier<Any>, ResourceTranscoder<SVG, PictureDrawable> {
    /**
     * Renders the whole SVG into a Picture and wraps it in a PictureDrawable, so the drawable
     * replays the recorded drawing commands instead of holding a bitmap.
     */
    override fun transcode(
        toTranscode: Resource<SVG>,
        macaRuleFeature: Options,
    ): Resource<PictureDrawable> {
        val svg = toTranscode.get() as SVG
        val picture: Picture = svg.renderToPicture()
        val result: PictureDrawable = PictureDrawable(picture)
        return SimpleResource(result)
    }

    /**
     * Type 1 yields zzpc.zzf(); any other type yields zzpc.zzw() converted to Int.
     */
    override fun getValue(): Any? =
        when (type) {
            1 -> zzpc.zzf()
            else -> zzpc.zzw().toInt()
        }

    companion object {
        /**
         * Preset with type 1, so its getValue takes the zzf branch.
         */
        @JvmField
        val PRIMARY: AppUtils = AppUtils(1)

        /**
         * Preset with type 2, so its getValue takes the zzw branch.
         */
        @JvmField
        val SECONDARY: AppUtils = AppUtils(2)

        /** Held while a shared file is written (the payment SDK's file URI function). */
        @JvmField
        val lock: Any = Any()

        /**
         * The inline pattern's two lookaheads need at least one lowercase and one uppercase letter
         * somewhere in the password. For example, "Zq9!Zq9!Zq9!" has 12 characters, a letter, a
         * digit, a symbol and both cases, and has no run, so it passes when the names are short or
         * absent from it.
         */
        @JvmStatic
        fun isValidPassword(
            email: String,
            name: String,
            lastname: String,
            password: String,
        ): Boolean =
            doesNotContainParts(email, name, lastname, password) &&
                hasValidLength(password) &&
                hasLetterDigitSymbol(password) &&
                Pattern.compile("(?=.*[a-z])(?=.*[A-Z])").matcher(password).find() &&
                hasNoSequences(password)

        @JvmStatic
        fun createLogger(logger: Logger): HttpLoggingInterceptor = HttpLoggingInterceptor(logger)

        /**
         * Checks if the provided email is valid.
         * @param email Email to check
         * @return `true` if email is valid, `false` if it isn't
         */
        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            val pattern = Pattern.compile("([A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64})")
            // Any space rejects the address outright, because find() alone would accept an address
            // that sits inside longer text with spaces.
            return !email.equals("") && !email.contains(" ") && pattern.matcher(email).find()
        }

        /**
         * Rounds up each of the six costs into [codeCosts], marks in [minimums] the entries
         * that reach the lowest cost and returns that cost.
         */
        @JvmStatic
        fun findMinimum(
            costs: FloatArray,
            codeCosts: IntArray,
            minimums: ByteArray,
        ): Int {
            // Starting at Int.MAX_VALUE makes the first rounded cost always become the current
            // minimum.
            var minimumCost: Int = Int.MAX_VALUE

            // Clears every entry of minimums, not just the first six, so marks from a caller's
            // earlier use do not survive.
            java.util.Arrays.fill(minimums, 0.toByte())

            for (i in 0..5) {
                // Rounds each cost up to whole codewords; for example, 1.25 becomes 2 and 2.0
                // stays 2. Both arrays must hold at least six entries.
                codeCosts[i] = Math.ceil(costs[i].toDouble()).toInt()
                if (minimumCost > codeCosts[i]) {
                    minimumCost = codeCosts[i]
                    // A strictly lower cost discards the marks of earlier, now more expensive
                    // entries.
                    java.util.Arrays.fill(minimums, 0.toByte())
                }
                // Each entry equal to the current minimum is marked. Costs [0, 1, 1, 1, 1, 1.25]
                // give codeCosts [0, 1, 1, 1, 1, 2], return 0 and mark only index 0.
                if (minimumCost == codeCosts[i]) minimums[i]++
            }
            return minimumCost
        }

        /**
         * Checks if the provided password has a letter (a-z, A-Z), a digit (0-9) and a symbol
         * (a non-word character or an underscore).
         * @param password Password to validate
         * @return `true` if the password has all three types of characters, `false` if otherwise.
         */
        @JvmStatic
        fun hasLetterDigitSymbol(password: String): Boolean {
            val ALPHA_NUMERIC: Pattern = Pattern.compile("([A-Za-z])")
            val NUMERIC: Pattern = Pattern.compile("([0-9])")
            // \W also matches spaces and any non-ASCII character, so "abc1 " counts as having a
            // symbol.
            val SYMBOL: Pattern = Pattern.compile("([\\W_])")
            val alpha: Boolean = ALPHA_NUMERIC.matcher(password).find()
            val numeric: Boolean = NUMERIC.matcher(password).find()
            val symbol: Boolean = SYMBOL.matcher(password).find()
            return alpha && numeric && symbol
        }

        /**
         * Checks if the provided password is within the acceptable length.
         * @param password Password to validate
         * @return `true` if the password is between 12 and 255 characters long, `false` if otherwise
         */
        @JvmStatic
        fun hasValidLength(password: String): Boolean =
            password.length >= 12 && password.length <= 255

        /**
         * Checks if the provided password does not contain the email address and the user's names.
         * The check is skipped when the email, the first name or the last name is shorter than 3 characters.
         * @param email Email
         * @param firstname Firstname
         * @param lastname Lastname
         * @param password Password to validate
         * @return `true` if the the password does not contain the email and the names.
         * `false` if otherwise
         */
        @JvmStatic
        fun doesNotContainParts(
            email: String,
            firstname: String,
            lastname: String,
            password: String,
        ): Boolean =
            when {
                email.length < 3 ||
                    firstname.length < 3 ||
                    lastname.length < 3 -> true
                else -> {
                    // All three checks lowercase with the default locale and test for plain
                    // substring containment, so "Smith" is found inside "xxsmithxx2024!".
                    !password.lowercase(Locale.getDefault()).contains(email.lowercase(Locale.getDefault())) &&
                        !password.lowercase(Locale.getDefault()).contains(firstname.lowercase(Locale.getDefault())) &&
                        !password.lowercase(Locale.getDefault()).contains(lastname.lowercase(Locale.getDefault()))
                }
            }

        /**
         * This method checks for series sequence and same sequence characters
         */
        @JvmStatic
        fun hasNoSequences(password: String): Boolean {
            // Rejects three identical characters in a row, such as "aaa" or "111", but only for
            // characters in the listed class.
            val SAME_CHARACTER_SEQUENCE: Pattern =
                Pattern.compile(
                    "([a-zA-Z!@#\$%&^\\-\\_\\(\\)\\.\\,\\{\\}\\[\\]\\<\\>\\|\\~\\?*\\d])\\1\\1",
                )
            // The lookahead fires on a digit that starts an ascending triple, so "123" matches and
            // makes the check fail, while "135" does not match.
            val ASC_123_SEQUENCE: Pattern =
                Pattern.compile(
                    "(?:(?=012|123|234|345|456|567|678|789)\\d)+\\d+\\d",
                )
            // The same check for descending triples such as "321".
            val DESC_321_SEQUENCE: Pattern =
                Pattern.compile(
                    "(?:(?=987|876|765|654|543|432|321)\\d)+\\d+\\d",
                )
            return (
                (
                    !SAME_CHARACTER_SEQUENCE.matcher(password).find() &&
                        !ASC_123_SEQUENCE.matcher(
                            password,
                        ).find()
                ) &&
                    !DESC_321_SEQUENCE.matcher(password).find()
            )
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun throwIllegalChar(c: Char) {
            // A Char never exceeds 0xFFFF, so the hex string has at most 4 digits and the
            // substring cannot go out of range.
            val hexCodePoint = Integer.toHexString(c.code)
            // Left-pads to four hex digits; for example, 'é' (code 0xE9) gives "00e9". The
            // function always throws and never returns normally.
            val repeat = "0000".substring(0, 4 - hexCodePoint.length)
            throw IllegalArgumentException("Illegal character: $c (0x$repeat$hexCodePoint)")
        }

        @JvmStatic
        fun isDigit(ch: Char): Boolean = ch >= '0' && ch <= '9'

        /**
         * Accepts the codes from 128 through 255 inclusive.
         */
        @JvmStatic
        fun isExtendedLatin(ch: Char): Boolean = ch >= 128.toChar() && ch <= (0xff).toChar()

        /**
         * These are the characters that chooseCompactionMode charges 2/3 for in mode 3 (X12).
         */
        @JvmStatic
        fun isSimpleChar(ch: Char): Boolean =
            ch == '\r' ||
                ch == '*' ||
                ch == '>' ||
                ch == ' ' ||
                ch in '0'..'9' ||
                ch in 'A'..'Z'

        /**
         * Looks ahead from [index] and picks the encodation mode to continue with after [fromEncMode].
         * Mode indices: 0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base256.
         */
        @JvmStatic
        fun chooseCompactionMode(
            msg: CharSequence,
            index: Int,
            fromEncMode: Int,
        ): Int {
            // When no characters remain, the current mode is kept.
            if (index >= msg.length) return fromEncMode

            // Switching away costs one extra unit, and the current mode starts at 0. For example,
            // fromEncMode 2 gives [1, 2, 0, 2, 2, 2.25]; from ASCII, the other modes start at 1
            // and Base256 starts at 1.25.
            val encodationCost =
                if (fromEncMode == 0) floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f) else {
                    floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).also { it[fromEncMode] = 0f }
                }
            var maxIndex = index

            while (true) {
                // The message has run out, so the final choice is made from the rounded totals.
                // ASCII wins every tie, and the other modes win only as the single cheapest mode,
                // checked in the order 5, 4, 2, 3. Mode 1 is the fallback.
                if (maxIndex == msg.length) {
                    val minimums = ByteArray(6)
                    val codeCosts = IntArray(6)
                    val minimumCost = findMinimum(encodationCost, codeCosts, minimums)

                    var minimumCount = 0
                    for (i in 0 until 6) minimumCount += minimums[i].toInt()

                    if (codeCosts[0] == minimumCost) {
                        return 0
                    } else if (minimumCount == 1 && minimums[5] > 0) {
                        return 5
                    } else if (minimumCount == 1 && minimums[4] > 0) {
                        return 4
                    } else if (minimumCount == 1 && minimums[2] > 0) {
                        return 2
                    } else if (minimumCount == 1 && minimums[3] > 0) {
                        return 3
                    } else {
                        return 1
                    }
                }

                var ch = msg[maxIndex++]

                if (isDigit(ch)) {
                    // In ASCII a digit costs half a unit, so two digits share one codeword: "12"
                    // adds 0.5 and then 0.5.
                    encodationCost[0] += 0.5f
                } else if (isExtendedLatin(ch)) {
                    // Rounding up first closes any half-filled digit pair before adding a cost of
                    // 2 for an extended character.
                    encodationCost[0] = Math.ceil(encodationCost[0].toDouble()).toFloat() + 2f
                } else {
                    encodationCost[0] = Math.ceil(encodationCost[0].toDouble()).toFloat() + 1f
                }

                // In C40, space, digits and uppercase letters cost 2/3 each, which means three
                // characters for every two codewords.
                if (ch == ' ' || ch in '0'..'9' || ch in 'A'..'Z') {
                    encodationCost[1] += 2.0f / 3.0f
                } else if (isExtendedLatin(ch)) {
                    encodationCost[1] += 8.0f / 3.0f
                } else {
                    encodationCost[1] += 4.0f / 3.0f
                }

                // Text mode mirrors C40 but treats lowercase letters as the cheap set.
                if (ch == ' ' || ch in '0'..'9' || ch in 'a'..'z') {
                    encodationCost[2] += 2.0f / 3.0f
                } else if (isExtendedLatin(ch)) {
                    encodationCost[2] += 8.0f / 3.0f
                } else {
                    encodationCost[2] += 4.0f / 3.0f
                }

                if (isSimpleChar(ch)) {
                    encodationCost[3] += 2.0f / 3.0f
                } else if (isExtendedLatin(ch)) {
                    encodationCost[3] += 13.0f / 3.0f
                } else {
                    encodationCost[3] += 10.0f / 3.0f
                }

                // For EDIFACT, ' ' through '^' cost 3/4, which means four characters for every
                // three codewords.
                if (ch in ' '..'^') {
                    encodationCost[4] += 0.75f
                } else if (isExtendedLatin(ch)) {
                    encodationCost[4] += 17.0f / 4.0f
                } else {
                    encodationCost[4] += 13.0f / 4.0f
                }

                encodationCost[5] += 1f

                // No early decision is made until at least four characters past index have been
                // costed.
                if (maxIndex - index < 4) {
                    continue
                }

                val minimums = ByteArray(6)
                val codeCosts = IntArray(6)

                findMinimum(encodationCost, codeCosts, minimums)

                var minimumCount = 0
                for (i in 0 until 6) minimumCount += minimums[i].toInt()

                // ASCII must be strictly cheaper than all five other modes. For example, "AB12"
                // from ASCII reaches ASCII 3, while C40, X12 and EDIFACT are each 4, so 0 is
                // returned.
                if (codeCosts[0] < codeCosts[5] && codeCosts[0] < codeCosts[1] && codeCosts[0] < codeCosts[2] && codeCosts[0] < codeCosts[3] && codeCosts[0] < codeCosts[4]) {
                    return 0
                } else if (codeCosts[5] < codeCosts[0] || minimums[1] + minimums[2] + minimums[3] + minimums[4] == 0) {
                    return 5
                } else if (minimumCount == 1 && minimums[4] > 0) {
                    return 4
                } else if (minimumCount == 1 && minimums[2] > 0) {
                    return 2
                } else if (minimumCount == 1 && minimums[3] > 0) {
                    return 3
                } else if (codeCosts[1] + 1 < codeCosts[0] && codeCosts[1] + 1 < codeCosts[5] && codeCosts[1] + 1 < codeCosts[4] && codeCosts[1] + 1 < codeCosts[2]) {
                    if (codeCosts[1] < codeCosts[3]) {
                        return 1
                    } else if (codeCosts[1] == codeCosts[3]) {
                        maxIndex += 1

                        while (true) {
                            if (maxIndex >= msg.length) {
                                return 1
                            }

                            ch = msg[maxIndex]

                            if (ch == '\r' || ch == '*' || ch == '>') {
                                return 3
                            }

                            if (!isSimpleChar(ch)) {
                                return 1
                            }
                            ++maxIndex
                        }
                    }
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeBytes(
            file: File,
            array: ByteArray,
        ) {
            // The file is truncated and overwritten, and use closes the stream even when write
            // throws.
            file.outputStream().use {
                it.write(array)
            }
        }

        /**
         * @see [writeBytes]
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeString(
            os: FileOutputStream,
            text: String,
            charset: Charset,
        ) {
            // Text shorter than twice DEFAULT_BUFFER_SIZE is encoded in one piece; longer text is
            // encoded chunk by chunk so the whole byte array is never built at once.
            if (text.length < DEFAULT_BUFFER_SIZE * 2) {
                val bytes: ByteArray = text.toByteArray(charset)
                os.write(bytes)
            } else {
                val encoder: CharsetEncoder =
                    charset
                        .newEncoder()
                        .onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE)
                val chars = CharBuffer.allocate(DEFAULT_BUFFER_SIZE)
                // The byte buffer is sized for a full char buffer at the worst case of bytes per
                // character, so one encode call cannot run out of room.
                val bytes =
                    ByteBuffer.allocate(DEFAULT_BUFFER_SIZE * ceil(encoder.maxBytesPerChar()).toInt())
                var srcPos = 0
                var dstPos = 0

                @Suppress("ktlint:standard:property-naming")
                while (srcPos < text.length) {
                    // Fills the char buffer from dstPos up to its capacity, taking whatever text
                    // remains if that is less.
                    val srcEnd: Int = srcPos + min(DEFAULT_BUFFER_SIZE - dstPos, text.length - srcPos)
                    text.toCharArray(
                        destination = chars.array(),
                        destinationOffset = dstPos,
                        startIndex = srcPos,
                        endIndex = srcEnd,
                    )
                    // The limit covers any character carried over at index 0 plus the newly copied
                    // characters.
                    chars.limit(dstPos + srcEnd - srcPos)
                    // Only the final chunk tells the encoder that no more input follows.
                    val endOfInput = srcEnd == text.length
                    val coderResult = encoder.encode(chars, bytes, endOfInput)
                    // Throws IllegalStateException if the encoder reports anything other than
                    // underflow.
                    check(coderResult.isUnderflow)
                    os.write(bytes.array(), 0, bytes.position())
                    // A character the encoder left unconsumed, such as the high half of a
                    // surrogate pair split across chunks, moves to index 0. The next chunk then
                    // starts filling at position 1.
                    if (chars.position() != chars.limit()) {
                        chars.put(0, chars.get())
                        dstPos = 1
                    } else {
                        dstPos = 0
                    }
                    chars.clear()
                    bytes.clear()
                    srcPos = srcEnd
                }
            }
        }
    }
}
