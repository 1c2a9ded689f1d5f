package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Strongly-typed reader for the BSC shop availability flag.
 *
 * Emits the stored value as-is (Boolean).
 * If the key is missing, falls back to the provided default value.
 *
 * Read errors are swallowed without rethrowing them.
 */
class BscShopAvailableReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?
) {

    /**
     * Reads the stored availability once, returning the provided default
     * if the value is absent.
     */
    suspend fun read(): Boolean? =
        BscShopAvailableFlow(
            upstream     = DataStorePreferences.prefDataStore.data,
            key          = key,
            defaultValue = defaultValue
        )
            .catch { cause -> onError(this, cause) }
            .first()

    /**
     * Handles a failed read from DataStore without rethrowing the cause.
     */
    private suspend fun onError(collector: FlowCollector<Boolean?>, cause: Throwable) {
        // Nothing is emitted here, so a failed read ends the flow without any value.
        Objects.toString(collector)
        CrashReporting.loggingEnabled
    }

    // ─────────────────────────────────────────────────────────────
    // Inner Flow Implementation
    // ─────────────────────────────────────────────────────────────

    private class BscShopAvailableFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : Flow<Boolean?> {

        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            // A new collector is built on every collect call, so each collection maps its own
            // stream of snapshots.
            upstream.collect(BscShopAvailableCollector(collector, key, defaultValue))
        }

        private class BscShopAvailableCollector(
            private val downstream: FlowCollector<Boolean?>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean?
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Only null triggers the fallback, so a stored false is emitted as false. If
                // defaultValue is null, a missing key emits null.
                downstream.emit(value[key] ?: defaultValue)
            }
        }
    }
}
