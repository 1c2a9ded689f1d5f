package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the coupon pool overlay shown flag from DataStore. A missing key falls back to
 * defaultValue, which may itself be null. Read errors are caught and not rethrown.
 */
class DraveVanOverlayShownReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?
) {

    /**
     * Reads the stored flag once, returning the provided default
     * if the value is absent.
     */
    suspend fun read(): Boolean? =
        DraveVanShownFlow(
            upstream = DataStorePreferences.prefDataStore.data,
            key = key,
            defaultValue = defaultValue
        )
            .catch { cause -> onError(this, cause) }
            .first()

    /**
     * Handles a failed read from DataStore without rethrowing the cause.
     */
    private suspend fun onError(collector: FlowCollector<Boolean?>, cause: Throwable) {
        // defaultValue is emitted here, so a failed read gives the absent value.
        Objects.toString(collector)
        CrashReporting.loggingEnabled
        collector.emit(defaultValue)
    }

    // ───────────────────────────────────────────────────────────
    // Flow Implementation
    // ───────────────────────────────────────────────────────────

    private class DraveVanShownFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : Flow<Boolean?> {

        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(DraveVanShownCollector(collector, key, defaultValue))
        }

        private class DraveVanShownCollector(
            private val downstream: FlowCollector<Boolean?>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean?
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A stored false passes through unchanged. Only an absent key uses defaultValue.
                downstream.emit(value[key] ?: defaultValue)
            }
        }
    }
}
