/*
 * Reads one string preference once from the shared DataStore. The DataStore flow is wrapped in a
 * custom Flow whose emitter maps each Preferences snapshot to the key's value. `catch` hands any
 * upstream error to a recovery class that emits a fallback. `first` takes the earliest value and
 * cancels collection.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class AnalyseCookiesBlockingRead(private val key: Preferences.Key<String>) {
    suspend operator fun invoke(): String = AnalyseCookiesFlow(DataStorePreferences.prefDataStore.data, key)
        .catch { error -> AnalyseReadErrorRecovery().invoke(collector = this, error = error) }
        .first()

    private class AnalyseCookiesFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Each collect call starts a fresh upstream collection, with a new emitter bound to
            // this downstream collector.
            upstream.collect(AnalyseCookiesEmitter(collector, key))
        }

        private class AnalyseCookiesEmitter(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>,
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key yields an empty string, so callers cannot tell an absent key from
                // a stored empty string.
                collector.emit(value[key] ?: "")
            }
        }
    }

    private class AnalyseReadErrorRecovery {
        suspend operator fun invoke(collector: FlowCollector<String>, error: Throwable) {
            collector.toString()
            if (CrashReporting.loggingEnabled) {
            }
            // Emitting here gives `first()` a value after a read failure, so the call returns the
            // empty string instead of throwing.
            collector.emit("")
        }
    }
}
