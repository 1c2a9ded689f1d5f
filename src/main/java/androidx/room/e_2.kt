package androidx.room

import java.util.concurrent.Callable

/**
 * Dispatches on `a` to one of three bodies. `b` holds the captured value, and each branch casts it
 * to its own type.
 */
class e_2(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> CoroutinesRoom.Companion.a(b as Callable<*>, input as z2.a_2)
            1 -> {
                val serializer = b as fp.d_2<*>
                val builder = input as hp.a_2
                builder.a("type", jp.r1_2.b)
                builder.a(
                    "value",
                    hp.l_2.d(
                        "kotlinx.serialization.Polymorphic<" + serializer.a.b() + ">",
                        hp.m_2.a_2.a,
                        emptyArray<hp.e_2>()
                    )
                )
                // The descriptor takes over the serializer's annotations
                builder.b = serializer.b
                Unit
            }
            else -> {
                // Every kind other than 0 and 1 lands here. It throws if `b` is not a String.
                val name = b as String
                val entry = input as tn.m_2<*, *>
                entry.a == name
            }
        }
    }
}
