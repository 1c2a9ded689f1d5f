/*
 * Reads a single title string from the shared preferences DataStore under the key given at
 * construction. readValueBlocking wraps the DataStore data flow in TrackingTitleFlow, whose
 * emitter maps each Preferences snapshot to the stored string, or to a fixed fallback, and then
 * takes the first value. Read errors are discarded, so first() then throws NoSuchElementException.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class TrackingTitleReadBlocking(private val key: Preferences.Key<String>) {
    class ReadErrorHandler {
        fun handle(cause: Throwable) {
            // Read errors are swallowed; the flow then completes without a value.
        }
    }

    class TrackingTitleFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {
        class TrackingTitleEmitter(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key falls back to the fixed title, so a store without this key still
                // yields a value.
                val trackingTitle = value[key] ?: "Tracking-Einstellungen"
                collector.emit(trackingTitle)
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(TrackingTitleEmitter(collector, key))
        }
    }

    suspend fun readValueBlocking(): String {
        return DataStorePreferences.prefDataStore.data
            .let { TrackingTitleFlow(it, key) }
            .catch { cause -> ReadErrorHandler().handle(cause) }
            .first()
    }
}
