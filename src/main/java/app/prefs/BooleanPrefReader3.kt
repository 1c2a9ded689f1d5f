/*
 * Reads one Boolean preference once: invoke wraps the DataStore data flow in BooleanPrefFlow,
 * whose collector maps each Preferences snapshot to the key's value, and first() keeps the first
 * value and cancels the collection.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * defaultValue is nullable, so callers get null when the key is unset and no default was given.
 */
class BooleanPrefReader3(private val prefKey: Preferences.Key<Boolean>, private val defaultValue: Boolean?) {
    // Returns the first stored value, or the default when the key is not set.
    suspend operator fun invoke(scope: CoroutineScope): Boolean? = BooleanPrefFlow(DataStorePreferences.prefDataStore.data, prefKey, defaultValue)
        .catch { BooleanPrefErrorHandler(this).handle() }
        .first()

    class BooleanPrefFlow(
        private val source: Flow<Preferences>,
        private val prefKey: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            // Each upstream snapshot passes through BooleanPrefCollector, so this flow emits once
            // per DataStore emission.
            source.collect(BooleanPrefCollector(collector, prefKey, defaultValue))
        }

        class BooleanPrefCollector(
            private val flow: FlowCollector<Boolean?>,
            private val prefKey: Preferences.Key<Boolean>,
            private val defaultValue: Boolean?
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Example: with defaultValue true, a snapshot lacking the key emits true, and one
                // holding false emits false.
                flow.emit(value[prefKey] ?: defaultValue)
            }
        }
    }

    // Read errors are swallowed; nothing is emitted for them.
    class BooleanPrefErrorHandler(private val flow: FlowCollector<Boolean?>) {
        suspend fun handle() {
            flow.toString()
            CrashReporting.loggingEnabled
        }
    }
}
