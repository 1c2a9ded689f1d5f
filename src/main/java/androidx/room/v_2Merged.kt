// The branch of v_2.kt (kind 0) that R8 merged in from Room's TriggerBasedInvalidationTracker (its
// obfuscated members): not served under these names, so this file is left out of the build (README).
package androidx.room

class v_2Merged(kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> TriggerBasedInvalidationTracker.c(input as z2.c_2)
            else -> Unit
        }
    }
}
