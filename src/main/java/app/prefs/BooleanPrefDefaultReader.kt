/*
 * Reads one Boolean preference from the shared preferences DataStore and uses the constructor's
 * default when the key is absent. readValueBlocking wraps the store's data flow in
 * BooleanPrefDefaultFlow, whose emitter turns each Preferences snapshot into a Boolean, then adds
 * the error handler and takes the first value.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class BooleanPrefDefaultReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    suspend fun readValueBlocking(): Any? {
        val store = DataStorePreferences.prefDataStore
        // first() stops collecting after one snapshot. If an error is caught, nothing is emitted,
        // so first() throws NoSuchElementException instead of returning.
        return BooleanPrefDefaultFlow(store.data, key, defaultValue)
            .catch { e -> BooleanReadErrorHandler().handle(this, e) }
            .first()
    }

    class BooleanPrefDefaultFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BooleanPrefDefaultEmitter(collector, key, defaultValue))
        }

        class BooleanPrefDefaultEmitter(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // For example, a missing key with defaultValue true emits true, while a stored
                // false emits false whatever the default is.
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }

    // Swallows read errors; the flow then ends without a value.
    class BooleanReadErrorHandler {
        suspend fun handle(collector: FlowCollector<Boolean>, e1: Throwable) {
            Objects.toString(collector)
            val debug = CrashReporting.loggingEnabled
        }
    }
}
