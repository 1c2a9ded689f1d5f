/*
 * Reads one Boolean preference from the shared preferences DataStore and falls back to a
 * caller-chosen default when the key is not stored. The store's data flow is adapted by
 * BooleanPrefFlow, whose emitter maps each snapshot. catch installs ReadErrorHandler, and first()
 * returns the first mapped value. The result is typed Any? even though it is always a Boolean.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class BooleanPrefReader2(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    suspend fun readValueBlocking(): Any? {
        val store = DataStorePreferences.prefDataStore
        // After an error the handler emits nothing, so the caught flow completes empty and first()
        // throws NoSuchElementException.
        return BooleanPrefFlow(store.data, key, defaultValue)
            .catch { e -> ReadErrorHandler().handle(this, e) }
            .first()
    }

    class BooleanPrefFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BooleanPrefEmitter(collector, key, defaultValue))
        }

        class BooleanPrefEmitter(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // For example, if the key is absent and defaultValue is false, this emits false.
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }

    // Swallows read errors; the flow then ends without a value.
    class ReadErrorHandler {
        suspend fun handle(collector: FlowCollector<Boolean>, e1: Throwable) {
            Objects.toString(collector)
            val debug = CrashReporting.loggingEnabled
        }
    }
}
