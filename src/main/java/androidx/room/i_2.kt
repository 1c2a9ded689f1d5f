package androidx.room

class i_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> RoomConnectionManager.a(b as RoomConnectionManager, input as a3.b_2)
            else -> b as fp.b_2<*>
        }
    }
}
