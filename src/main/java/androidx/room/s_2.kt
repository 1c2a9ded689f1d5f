/*
 * Runs one of four captured zero-argument factories, chosen by kind: a statement call, the system
 * clipboard service from an application's context, an n7.c_2 built from container values, or a
 * descriptor-based call for any other kind.
 */
package androidx.room

import android.content.ClipboardManager
import android.content.Context

class s_2(captured: Any?, kind: Int) : () -> Any? {
    @JvmField
    val a: Int = kind

    @JvmField
    val b: Any? = captured

    override fun invoke(): Any? {
        return when (a) {
            0 -> SharedSQLiteStatement.a(b as SharedSQLiteStatement)
            1 -> {
                val application = (b as d5.k_2).a
                val systemService = g0.a_2.getSystemService(application as Context, ClipboardManager::class.java)
                // The cast throws if getSystemService returns null.
                systemService as ClipboardManager
            }
            2 -> {
                val container = b as d7.o1_2
                n7.c_2(container.y(), container.m0.value as y5.a_2, container.z())
            }
            else -> {
                val descriptor = b as jp.f1_2
                ce.i_2.k(descriptor, (descriptor.j as tn.i_2<*>).value as Array<hp.e_2>)
            }
        }
    }
}
