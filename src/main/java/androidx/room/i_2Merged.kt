// The branch of i_2.kt (kind 0) that R8 merged in from Room's RoomConnectionManager (its obfuscated
// member, not in the served Room 2.7.0): left out of the build (README). The built i_2.kt keeps the
// other kinds.
package androidx.room

class i_2Merged(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            else -> RoomConnectionManager.a(b as RoomConnectionManager, input as a3.b_2)
        }
    }
}
