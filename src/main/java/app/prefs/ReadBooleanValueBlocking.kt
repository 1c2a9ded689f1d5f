package app.prefs

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.util.Objects

/**
 * Reads the first value stored under [key] in the DataStore, falling back to [defaultValue].
 */
internal object ReadBooleanValueBlocking {

    /**
     * Suspends until the DataStore delivers its first snapshot. An absent key yields defaultValue,
     * which may itself be null.
     */
    suspend operator fun invoke(key: Preferences.Key<Boolean>, defaultValue: Boolean? = null): Boolean? {
        return BooleanValueFlow(
            upstream = DataStorePreferences.prefDataStore.data,
            key = key,
            defaultValue = defaultValue
        ).catch { e ->
            // read errors are logged and replaced by defaultValue
            Objects.toString(this)
            // The catch block emits defaultValue, so if reading fails before the first snapshot,
            // first() still returns a value.
            CrashReporting.loggingEnabled
            Log.w("ReadBooleanValueBlocking", "DataStore read failed", e)
            emit(defaultValue)
        }.first()
    }

    private class BooleanValueFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(BooleanValueFlowCollector(collector, key, defaultValue))
        }
    }

    private class BooleanValueFlowCollector(
        private val downstream: FlowCollector<Boolean?>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : FlowCollector<Preferences> {
        /**
         * Each snapshot maps to exactly one emission, so first() stops collecting after the first
         * snapshot.
         */
        override suspend fun emit(value: Preferences) = downstream.emit(value[key] ?: defaultValue)
    }
}
