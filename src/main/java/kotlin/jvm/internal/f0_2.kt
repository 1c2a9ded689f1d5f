/*
 * Groups a selector object and static utilities in one class. The selector's zza picks one of
 * three providers from the code it was built with, and the shared instances b, c and d carry the
 * codes 4, 5 and 6. The static helpers reject null arguments, unwrap type descriptors, drain a
 * channel into a flow collector and release pooling-container listeners across a view tree.
 */
package kotlin.jvm.internal

import android.content.Context
import android.view.View
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.internal.measurement.zzqy
import de.syritia.blaetterkatalog.customer.emp.R
import e1.PoolingContainerListenerHolder
import java.util.concurrent.CancellationException
import jp.n1_2
import s0.allViews
import vo.ReceiveChannel
import wo.FlowCollector

class f0_2(@JvmField val a: Int) : lc.i0_2 {

    /**
     * Codes 4 and 5 have their own branches; any other code, such as 6 for d, takes the last one.
     */
    override fun zza(): Any? = when (a) {
        4 -> zzqy.zza()
        5 -> zzqm.zze()
        else -> zzqp.zzf()
    }

    companion object {
        @JvmField
        var e: dn.d_2? = null

        @JvmField
        val b = f0_2(4)

        @JvmField
        val c = f0_2(5)

        @JvmField
        val d = f0_2(6)

        @JvmStatic
        fun d(context: Context): ib.e_2 {
            return ib.e_2(context, ib.e_2.a, com.google.android.gms.common.api.a_2.d_2.h,
                    com.google.android.gms.common.api.d_2.a_2.c)
        }

        /**
         * Recurses through n1_2 wrappers via their a until an hp.b_2 is reached and returns its b;
         * any other descriptor gives null.
         */
        @JvmStatic
        fun c(typeDescriptor: hp.e_2): oo.c_2<*>? = when (typeDescriptor) {
            is hp.b_2 -> typeDescriptor.b
            is n1_2 -> c(typeDescriptor.a)
            else -> null
        }

        @JvmStatic
        fun e(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message ?: "Argument must not be null!")
            }
        }

        // Emits every element of the channel; when cancelConsumed is set, the channel is cancelled afterwards.
        @JvmStatic
        suspend fun <T> b(collector: FlowCollector<T>, receiveChannel: ReceiveChannel<T>, cancelConsumed: Boolean) {
            // A collector of this type makes the call throw its stored a before any element is
            // received.
            if (collector is wo.n0) {
                throw collector.a
            }
            try {
                for (item in receiveChannel) {
                    collector.emit(item)
                }
            } catch (e: Throwable) {
                if (cancelConsumed) {
                    // A failure that is not already a CancellationException is wrapped in one with
                    // the failure as cause, so the channel is cancelled with that wrapper while
                    // the original exception is still rethrown.
                    val cause = e as? CancellationException
                            ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(e) }
                    receiveChannel.cancel(cause)
                }

                throw e
            }
            if (cancelConsumed) {
                receiveChannel.cancel(null)
            }
        }

        @JvmStatic
        fun a(view: View) =
                view.allViews.forEach { descendant ->
                    val holder = descendant.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?
                            ?: PoolingContainerListenerHolder().also {
                                descendant.setTag(R.id.pooling_container_listener_holder_tag, it)
                            }

                    // Listeners are released from the highest index down; a view without a holder
                    // gets an empty one attached, so every visited view ends with the tag set.
                    for (i in holder.listeners.indices.reversed()) {
                        holder.listeners[i].onRelease()
                    }
                }

    }

}
