// The branch of m_2.kt (kind 0) that R8 merged in from Room's RoomDatabase (its obfuscated members),
// and the obfuscated `nm.u1_2.a` read after kind 1: not served under these names, so this file is left
// out of the build (README).
package androidx.room

class m_2Merged(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> RoomDatabase.a(b as () -> Any?, input as z2.a_2)
            else -> nm.u1_2.a
        }
    }
}
