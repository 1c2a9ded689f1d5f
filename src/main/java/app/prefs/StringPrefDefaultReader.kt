/*
 * Reads one String preference once with a non-null fallback: invoke wraps the DataStore data flow
 * in StringPrefDefaultFlow, whose collector maps each snapshot to the key's value or defaultValue,
 * and first() keeps the first value and cancels collection.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * In invoke, catch handles only upstream exceptions and, after the handler, emits defaultValue, so
 * first() still gets a value when the read fails.
 */
class StringPrefDefaultReader(private val prefKey: Preferences.Key<String>, val defaultValue: String) {
    // Returns the first stored value, or the default when the key is not set.
    suspend operator fun invoke(scope: CoroutineScope): String = StringPrefDefaultFlow(DataStorePreferences.prefDataStore.data, prefKey, defaultValue)
        .catch { StringPrefDefaultErrorHandler(this).handle(); emit(defaultValue) }
        .first()

    class StringPrefDefaultFlow(
        private val source: Flow<Preferences>,
        private val prefKey: Preferences.Key<String>,
        private val defaultValue: String
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(StringPrefDefaultCollector(collector, prefKey, defaultValue))
        }

        class StringPrefDefaultCollector(
            private val flow: FlowCollector<String>,
            private val prefKey: Preferences.Key<String>,
            private val defaultValue: String
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Example: with defaultValue "x", a snapshot lacking the key emits "x", and one
                // holding "y" emits "y".
                flow.emit(value[prefKey] ?: defaultValue)
            }
        }
    }

    // Read errors are swallowed; the catch in invoke emits defaultValue for them.
    class StringPrefDefaultErrorHandler(private val flow: FlowCollector<String>) {
        suspend fun handle() {
            flow.toString()
            CrashReporting.loggingEnabled
        }
    }
}
