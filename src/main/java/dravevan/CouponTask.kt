/*
 * Each stage of the disk load (locating, reading, decoding) catches its own failure, logs it to
 * crash reporting and stops. On any error the cache's entries are left as they were. The target's
 * type has to match kind, or the cast throws.
 */
package dravevan

import android.os.Process
import com.google.common.base.Charsets
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import app.prefs.CrashReporting
import worker.BackgroundWorker

/**
 * Background job: kind 0 loads the entries of a [CouponCache] from disk, any other kind runs a
 * [BackgroundWorker.Job].
 */
class CouponTask(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val cache = target as CouponCache
                // Lowers the priority of the thread running this task.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                val file: File
                val contents: ByteArray
                try {
                    file = File(cache.directory, "coupon_cache.bin")
                    // No cache file yet: nothing is logged and entries stay unchanged.
                    if (!file.exists()) {
                        return
                    }
                } catch (ex: Exception) {
                    CrashReporting.logException(ex)
                    return
                }
                try {
                    contents = FileInputStream(file).use { it.readBytes() }
                } catch (ex: Exception) {
                    CrashReporting.logException(ex)
                    return
                }
                try {
                    val text = String(contents, Charsets.UTF_8)
                    val gson: Gson = GsonProvider.getGson()
                    // The parameterized type makes Gson build VoucherEntry objects rather than
                    // generic maps.
                    val type: Type = TypeToken.getParameterized(ArrayList::class.java, VoucherEntry::class.java).type
                    cache.entries = gson.fromJson(text, type)
                } catch (ex: Exception) {
                    // A decode failure is only logged; entries keep their previous value.
                    CrashReporting.logException(ex)
                }
            }
            else -> {
                (target as BackgroundWorker.Job).execute()
            }
        }
    }
}
