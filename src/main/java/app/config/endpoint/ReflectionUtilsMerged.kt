// The parts of ReflectionUtils.kt that R8 merged in from other libraries (Kotlin's property references,
// kotlinx-coroutines' awaitAll and job joins, androidx saved state's missing-key error, a Play measurement
// flag supplier over `zzrn`): their types are not served, so this file is left out of the build (README).
package app.config.endpoint

import app.jalrinia.MessageFormatter
import com.google.android.gms.internal.measurement.zzrn
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.d0_2
import kotlin.jvm.internal.v_2
import app.support.i0_2
import app.support.n0
import app.support.t0_2
import qo.t_2
import to.c2
import to.c_2
import to.m_2
import to.p0_2
import to.r1_2

object ReflectionUtilsMerged: i0_2 {
    @JvmStatic
    fun newPropertyReference(
        receiver: Class<*>, name: String, signature: String
    ): v_2 {
        return v_2(receiver, name, signature, 0).apply {
            d0_2.a.javaClass
        }
    }


    @JvmStatic
    suspend fun Collection<r1_2>.forEachSuspend() {
        for(myElement in this){
            myElement.T()
        }
    }

    @JvmStatic
    suspend fun <T> Array<out p0_2<T>>.awaitAll(): List<T> {
        // An empty array returns an empty list at once without suspending.
        if(isEmpty()) return emptyList()
        val awaitAll = c_2(this)
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = m_2(1, uCont.intercepted())
            cont.s()
            // Start every deferred and attach a completion node to it
            val nodes = Array(size) { i ->
                val deferred = this[i]
                deferred.start()
                val node = awaitAll.a_2(cont)
                node.f = n0.k(deferred, node)
                node
            }
            val disposer = c_2.b_2(nodes)
            for (node in nodes) {
                c_2.a_2.q.set(node, disposer)
            }
            // Already completed: release the nodes now, otherwise on cancellation
            if (m_2.g.get(cont) !is c2) {
                disposer.a()
            } else {
                cont.v(disposer)
            }
            cont.q()
        }
    }

    @JvmStatic
    suspend fun Array<r1_2>.forEachSuspend() {
        for(myElement in this){
            myElement.T()
        }
    }

    @JvmStatic
    fun throwMissingSavedState(key: String): Nothing {
        throw IllegalArgumentException(
            MessageFormatter.format(
                "No valid saved state was found for the key '",
                key,
                "'. It may be missing, null, or not of the expected type. " +
                        "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
        )
    }

    override fun zza(): Any {
        val list = t0_2.a
        return zzrn.zzb()
    }
}
