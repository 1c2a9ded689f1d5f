/*
 * Reads one String preference from the shared preferences DataStore and returns
 * "disallowed_cookies" when the key is missing or the read fails. StringPrefFlow maps each
 * Preferences snapshot through StringPrefEmitter. The catch operator routes upstream errors to
 * StringReadErrorHandler, and first() takes one value.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class StringPrefReader(
    private val key: Preferences.Key<String>
) {
    /**
     * Reads one value, then stops collecting. A failed read yields the same fallback value as an
     * absent key.
     */
    suspend fun readValueBlocking(): Any? {
        val store = DataStorePreferences.prefDataStore
        // Unlike the Boolean readers, this has no constructor default, and the fallback string is
        // fixed in two places that must stay equal.
        return StringPrefFlow(store.data, key)
            .catch { e -> StringReadErrorHandler().handle(this, e) }
            .first()
    }

    class StringPrefFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(StringPrefEmitter(collector, key))
        }

        class StringPrefEmitter(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // For example, a snapshot without the key emits "disallowed_cookies", and a stored
                // "accepted" emits "accepted".
                collector.emit(value[key] ?: "disallowed_cookies")
            }
        }
    }

    // Swallows read errors; the flow then emits the absent-key fallback.
    class StringReadErrorHandler {
        suspend fun handle(collector: FlowCollector<String>, e1: Throwable) {
            Objects.toString(collector)
            val debug = CrashReporting.loggingEnabled
            // Because catch lets its block emit, first() gets this value instead of throwing on an
            // empty flow.
            collector.emit("disallowed_cookies")
        }
    }
}
