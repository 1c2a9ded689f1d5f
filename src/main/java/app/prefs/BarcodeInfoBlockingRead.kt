/*
 * Reads one Boolean preference once from the shared DataStore, using a caller-given default when
 * the key is absent. A custom Flow passes each Preferences snapshot through an emitter that looks
 * up the key. `catch` runs the recovery class and then emits the default. `first` returns the
 * earliest value and stops collecting.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class BarcodeInfoBlockingRead(private val key: Preferences.Key<Boolean>, private val defaultValue: Boolean) {
    suspend operator fun invoke(): Boolean = BarcodeInfoFlow(DataStorePreferences.prefDataStore.data, key, defaultValue)
        .catch { error ->
            BarcodeReadErrorRecovery().invoke(collector = this, error = error)
            // The recovery call emits nothing itself, so this emit is what gives `first()` a value
            // after an error. For example, with `defaultValue` true, a failed read returns true.
            emit(defaultValue)
        }
        .first()

    private class BarcodeInfoFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BarcodeInfoEmitter(collector, key, defaultValue))
        }

        private class BarcodeInfoEmitter(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean,
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Only a null lookup triggers the elvis, so a stored false stays false and only an
                // absent key becomes `defaultValue`.
                collector.emit(value[key] ?: defaultValue)
            }
        }
    }

    private class BarcodeReadErrorRecovery {
        suspend operator fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
            collector.toString()
            if (CrashReporting.loggingEnabled) {
            }
        }
    }
}
