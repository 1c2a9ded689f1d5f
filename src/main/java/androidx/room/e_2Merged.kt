// The branches of e_2.kt that R8 merged in from Room (kind 0: CoroutinesRoom's obfuscated member, not
// in the served Room 2.7.0) and kotlinx-serialization (kind 1: PolymorphicSerializer's descriptor,
// which sets its private `_annotations`, under obfuscated `fp`/`hp`/`jp` names): left out of the
// build (README). The built e_2.kt keeps the other kinds.
package androidx.room

import java.util.concurrent.Callable

class e_2Merged(captured: Any?, kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> CoroutinesRoom.Companion.a(b as Callable<*>, input as z2.a_2)
            else -> {
                // kind 1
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
        }
    }
}
