// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): a builder started with two texts.
package app.text

object StringBuilderFactory {
    @JvmStatic
    fun create(first: String, second: String): StringBuilder = StringBuilder(first).append(second)
}
