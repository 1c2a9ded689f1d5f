package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Strongly-typed reader for the BSC last name preference.
 *
 *  • Reads from the DataStore, which must be initialized before reading.
 *  • Swallows read errors without rethrowing them.
 *  • Emits an empty string if the value is absent.
 */
class BscLastNameReader(
    private val key: Preferences.Key<String>
) {

    /**
     * Reads the stored last name once, returning an empty string
     * if the value is absent.
     */
    suspend fun read(): String =
        BscLastNameFlow(
            upstream = DataStorePreferences.prefDataStore.data,
            key      = key
        )
            .catch { cause -> onError(this, cause) }
            .first()

    /**
     * Handles a failed read from DataStore; the cause is neither rethrown
     * nor transformed.
     */
    private suspend fun onError(collector: FlowCollector<String>, cause: Throwable) {
        // An empty string is emitted here, so a failed read gives the absent value.
        Objects.toString(collector)
        CrashReporting.loggingEnabled
        collector.emit("")
    }

    // ─────────────────────────────────────────────────────────────
    // Inner Flow Implementation
    // ─────────────────────────────────────────────────────────────

    private class BscLastNameFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {

        override suspend fun collect(collector: FlowCollector<String>) {
            // Each Preferences snapshot is mapped and passed on in the same coroutine, so the next
            // snapshot waits until the downstream collector returns.
            upstream.collect(BscLastNameCollector(collector, key))
        }

        private class BscLastNameCollector(
            private val downstream: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key becomes "", so callers cannot tell an absent last name from a
                // stored empty one.
                downstream.emit(value[key] ?: "")
            }
        }
    }
}
