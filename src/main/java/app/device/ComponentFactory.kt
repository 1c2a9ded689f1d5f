/*
 * Bundles three things: a FlagSupplier/ComponentProvider whose `kind` picks which `zzpc` value
 * `zza` returns, a `create` that builds a reference holder with a cleanup entry and starts a
 * background thread over it, and companion helpers for geometry, interpolation and `Bundle`
 * values. The helpers share no state with the instances.
 */
package app.device

import android.os.Bundle
import com.google.android.gms.internal.measurement.zzpc
import components.ComponentContainer
import components.ComponentProvider
import flags.FlagSupplier
import tasks.CleanerTask
import tasks.CleanupAction
import tasks.ReferenceCleanup
import tasks.ReferenceHolder

class ComponentFactory(
    val kind: Int,
) : FlagSupplier, ComponentProvider {

    companion object {
        /**
         * Kind 1 makes `zza` return `zzpc.zzT()`.
         */
        val PRIMARY_FLAG = ComponentFactory(1)
        /**
         * Kind 2 reaches the `else` branch of `zza`, as any kind other than 1 does.
         */
        val SECONDARY_FLAG = ComponentFactory(2)

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Computes in double precision, then narrows to Float; for example (0,0) to (3,4)
            // gives 5.0.
            return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        @JvmStatic
        fun Any.hashString(): String {
            return hashCode().toString()
        }

        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float {
            // Not clamped: fraction 0 gives start, 1 gives stop, and start 10, stop 20, fraction
            // 0.25 gives 12.5; values outside 0..1 extrapolate.
            return fraction * stop + (1.0f - fraction) * start
        }

        @JvmStatic
        fun putValue(value: Any, bundle: Bundle) {
            // Everything is stored under the single key "value". Only Double and Long keep their
            // type, so an Int such as 7 is stored as the String "7".
            when (value) {
                is Double -> bundle.putDouble("value", value)
                is Long -> bundle.putLong("value", value)
                else -> bundle.putString("value", value.toString())
            }
        }

        @JvmStatic
        fun getValue(bundle: Bundle, key: String?, type: Class<*>, defaultValue: Any?): Any? {
            // A missing key or a null value returns `defaultValue`, and that default is not
            // type-checked.
            val value = bundle.get(key) ?: return defaultValue
            // `isAssignableFrom` accepts subclasses of `type`; any other class throws instead of
            // returning the default.
            if (!type.isAssignableFrom(value.javaClass)) {
                val canonicalName = type.canonicalName
                val actualName = value.javaClass.canonicalName
                throw IllegalStateException(
                    "Invalid conditional user property field type. '$key' expected [$canonicalName] but was [$actualName]"
                )
            }
            return value
        }
    }

    override fun zza(): Any {
        return when (kind) {
            1 -> zzpc.zzT()
            else -> zzpc.zzac()
        }
    }

    override fun create(container: ComponentContainer): Any {
        val referenceHolder = ReferenceHolder()
        val cleanupTask = CleanupAction()
        val queue = referenceHolder.queue
        val references = referenceHolder.references
        // The cleanup entry is built from the holder, its queue and its reference set, and is then
        // added to that same set.
        references.add(ReferenceCleanup(referenceHolder, queue, references, cleanupTask))
        // Daemon thread that processes references enqueued after collection
        val cleaner = CleanerTask(queue, references)
        val thread = Thread(cleaner, "MlKitCleaner")
        // `isDaemon` must be set before `start()`, or `Thread` throws
        // `IllegalThreadStateException`; as a daemon, the thread does not keep the process alive.
        thread.isDaemon = true
        thread.start()
        // Each call builds a new holder and starts its own thread.
        return referenceHolder
    }
}
