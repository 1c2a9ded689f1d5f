/*
 * Pairs a code-selected provider with static helpers for doubling a 16-byte block, locating
 * datastore files, editing a preferences store and converting raw results to Result.
 */
package kotlin.jvm.internal

import android.content.Context
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqa
import com.google.android.gms.internal.measurement.zzqp
import i1.DataStore
import java.io.File
import m1.MutablePreferences
import m1.Preferences

class l_2(@JvmField val a: Int) : lc.i0_2, r4.n_2 {

    /**
     * Codes 3 and 4 have their own branches; d, created with 5, takes the else branch.
     */
    override fun zza(): Any? = when (a) {
        3 -> zzqa.zza()
        4 -> zzpc.zzH()
        else -> zzqp.zzb()
    }

    companion object {
        @JvmField
        val b = l_2(3)

        @JvmField
        val c = l_2(4)

        @JvmField
        val d = l_2(5)

        // Shifts the 16-byte block left by one bit and reduces with 0x87 when the top bit was set.
        @JvmStatic
        fun b(delta: ByteArray): ByteArray {
            require(delta.size == 16) { "value must be a block." }
            val vX = ByteArray(16) { i ->
                (delta[i].toInt() shl 1 and 0xfe).toByte()
            }
            vX.forEachIndexed { index, byte ->
                if (index < 15) {
                    // Byte i takes the top bit of byte i+1 as its new lowest bit.
                    vX[index] = (byte.toInt() or (delta[index + 1].toInt() and 0xff shr 7) and 0xff).toByte()
                }
            }
            // Example: a block whose first byte is 0x80 and whose other bytes are zero yields
            // fifteen zero bytes followed by 0x87.
            vX[15] = (vX[15].toInt() xor (delta[0].toInt() and 0xff shr 7) * 0x87).toByte()
            return vX
        }

        /**
         * The path is resolved against the application context, so any context of the app gives
         * the same file.
         */
        @JvmStatic
        fun a(context: Context, fileName: String): File =
                File(context.applicationContext.filesDir, "datastore/$fileName")

        @JvmStatic
        suspend fun c(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences {
            // The transform edits a mutable copy, and the Preferences returned is the value
            // updateData stored.
            return dataStore.updateData {
                it.toMutablePreferences().apply { transform(this) }
            }
        }

        /**
         * The cast to T is unchecked, so a wrong type only fails later where the value is used.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> d(result: Any?): Result<T> = when (result) {
            is to.w_2 -> Result.failure(result.a)
            else -> Result.success(result as T)
        }

    }


}
