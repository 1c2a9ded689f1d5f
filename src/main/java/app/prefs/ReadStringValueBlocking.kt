package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.util.Objects

/**
 * Reads the first value stored under [key] in the DataStore, falling back to an empty string.
 */
internal object ReadStringValueBlocking {

    /**
     * The collector never emits null. An absent key yields an empty string.
     */
    suspend operator fun invoke(key: Preferences.Key<String>): String? {
        return StringValueFlow(
            upstream = DataStorePreferences.prefDataStore.data,
            key = key
        ).catch {
            // read errors are swallowed
            Objects.toString(this)
            // An empty string is emitted here, so an error before the first snapshot still yields
            // the fallback value.
            CrashReporting.loggingEnabled
            emit("")
        }.first()
    }

    private class StringValueFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(StringValueFlowCollector(collector, key))
        }
    }

    private class StringValueFlowCollector(
        private val downstream: FlowCollector<String?>,
        private val key: Preferences.Key<String>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) = downstream.emit(value[key] ?: "")
    }
}
