/*
 * Reads one boolean preference from the shared DataStore a single time and returns the caller's
 * default when the key is missing or the read throws. The DataStore flow is wrapped in a flow
 * whose collector maps each Preferences snapshot to its value. readValue keeps only the first
 * element.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal class BooleanPrefReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    /**
     * Example: with defaultValue true and no stored entry, the collector emits true and first()
     * returns it. If the DataStore throws, catch also emits true, so callers cannot tell the two
     * cases apart.
     */
    suspend fun readValue(): Boolean {
        return DataStorePreferences.prefDataStore.data
            .let {
                BooleanPrefFlow(it, key, defaultValue)
            }
            .catch {
                BooleanPrefErrorHandler(this).handle()
                emit(defaultValue)
            }
            .first()
    }

    private class BooleanPrefFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return upstream.collect(
                BooleanPrefFlowCollector(collector, key, defaultValue)
            )
        }

        private class BooleanPrefFlowCollector(
            private val downstream: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                (value[key] ?: defaultValue)
                    .let {
                        downstream.emit(it)
                    }
            }
        }
    }

    private class BooleanPrefErrorHandler(
        private val collector: FlowCollector<Boolean>
    ) {
        // Swallows the error without emitting a value
        fun handle() {
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
