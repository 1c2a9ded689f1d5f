/*
 * Reads one String preference once: invoke wraps the DataStore data flow in StringPrefFlow, whose
 * collector maps each snapshot to the key's value or "0.0.0", and first() keeps the first value.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * In invoke, catch passes its own collector to StringPrefErrorHandler, which emits "0.0.0" through
 * it, so first() gets a value even when the read fails.
 */
class StringPrefReader2(private val prefKey: Preferences.Key<String>) {
    // Returns the first stored value, or "0.0.0" when the key is not set.
    suspend operator fun invoke(scope: CoroutineScope): String = StringPrefFlow(DataStorePreferences.prefDataStore.data, prefKey)
        .catch { StringPrefErrorHandler(this).handle() }
        .first()

    class StringPrefFlow(
        private val source: Flow<Preferences>,
        private val prefKey: Preferences.Key<String>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(StringPrefCollector(collector, prefKey))
        }

        class StringPrefCollector(
            private val flow: FlowCollector<String>,
            private val prefKey: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                val prefValue = value[prefKey]
                // This is the same fallback that StringPrefErrorHandler emits; changing one
                // without the other would give different results for a missing key and a failed
                // read.
                val result = prefValue ?: "0.0.0"

                flow.emit(result)
            }
        }
    }

    // Read errors are swallowed; the fallback "0.0.0" is emitted for them.
    class StringPrefErrorHandler(private val flow: FlowCollector<String>) {
        suspend fun handle() {
            flow.toString()
            CrashReporting.loggingEnabled
            flow.emit("0.0.0")
        }
    }
}
