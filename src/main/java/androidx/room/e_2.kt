package androidx.room


/**
 * Dispatches on `a` to one of three bodies. `b` holds the captured value, and each branch casts it
 * to its own type. Kinds 0 and 1 (R8-merged from Room and kotlinx-serialization) are in e_2Merged.kt.
 */
class e_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            else -> {
                // Every kind other than 0 and 1 lands here. It throws if `b` is not a String.
                val name = b as String
                val entry = input as Pair<*, *>
                entry.first == name
            }
        }
    }
}
