package androidx.room

import kotlinx.serialization.KSerializer

// Kind 0 (R8-merged from Room) is in i_2Merged.kt.
class i_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            else -> b as KSerializer<*>
        }
    }
}
