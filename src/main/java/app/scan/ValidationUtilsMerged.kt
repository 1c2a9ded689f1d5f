package app.scan

// R8 merged these members into ValidationUtils from other libraries whose types are not served or
// not visible: Play measurement's flag suppliers (zzpc/zzqd and the Supplier form they implement,
// with Defaults.items) and kotlinx-coroutines' Executor.asCoroutineDispatcher over its internal
// DispatcherExecutor and ExecutorCoroutineDispatcherImpl. They stand aside here, left out of the
// build; ValidationUtils keeps the checks and helpers.

import app.dispatch.Dispatcher
import app.dispatch.DispatcherExecutor
import app.dispatch.ExecutorDispatcher
import app.support.Defaults
import app.support.Supplier
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqd
import java.util.concurrent.Executor

class ValidationUtilsMerged(@JvmField val kind: Int) : Supplier {

    /**
     * Kind 3 reads Defaults.items and discards it, then returns zzpc.zzae(). Every other kind,
     * including 4, returns zzqd.zza().
     */
    override fun get(): Any? = when (kind) {
        3 -> {
            Defaults.items
            zzpc.zzae()
        }
        else -> zzqd.zza()
    }

    companion object {
        @JvmField
        val listSupplier: ValidationUtilsMerged = ValidationUtilsMerged(3)

        @JvmField
        val booleanSupplier: ValidationUtilsMerged = ValidationUtilsMerged(4)

        @JvmStatic
        fun toCoroutineDispatcher(executor: Executor): Dispatcher =
            (executor as? DispatcherExecutor)?.dispatcher ?: ExecutorDispatcher(executor)
    }
}
