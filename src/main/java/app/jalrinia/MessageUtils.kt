package app.jalrinia

/**
 * Message text: a prefix followed by a number ("at index " and 3 give "at index 3"). Written from its
 * caller, ValidationUtils (R8 had put this string concatenation here).
 */
object MessageUtils {
    @JvmStatic
    fun prefixed(value: Int, prefix: String): String = prefix + value
}
