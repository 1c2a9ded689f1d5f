package app.prefs

import androidx.datastore.preferences.core.Preferences
import android.util.Log
import kotlinx.coroutines.flow.first
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Strongly-typed reader for the BSC validity date preference.
 *
 *  • Requires the DataStore to be initialized before reading.
 *  • Swallows read errors without rethrowing them.
 *  • Emits an empty string if the value is absent.
 */
class BscValidityDateReader(
    private val key: Preferences.Key<String>
) {

    /**
     * Reads the stored BSC validity date once, returning an empty string
     * if the value is absent.
     */
    suspend fun read(): String =
        BscValidityDateFlow(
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
        // An empty string is emitted here, so a failed read ends the flow with the absent value.
        Objects.toString(collector)
        if (CrashReporting.loggingEnabled) Log.e("BscValidityDateReader", "Failed to read BSC validity date", cause)
        collector.emit("")
    }

    // ─────────────────────────────────────────────────────────────
    // Inner Flow Implementation
    // ─────────────────────────────────────────────────────────────

    private class BscValidityDateFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {

        override suspend fun collect(collector: FlowCollector<String>) {
            // Snapshots are mapped one at a time. Upstream collection waits while the downstream
            // collector handles each value.
            upstream.collect(BscValidityDateCollector(collector, key))
        }

        private class BscValidityDateCollector(
            private val downstream: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // The date is passed on as a raw string. A missing key yields "", the same as a
                // stored empty date.
                downstream.emit(value[key] ?: "")
            }
        }
    }
}
