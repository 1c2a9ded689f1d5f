package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class EmpLogoNameReadJob(private val key: Preferences.Key<String>) {
    suspend fun read(): String {
        // first() takes the current snapshot and then cancels the DataStore flow, which never
        // completes on its own. If the read fails before any value, catch emits an empty string.
        return EmpLogoNameFlow(DataStorePreferences.prefDataStore.data, key).catch {
            EmpLogoNameErrorHandler().handle(this, it)
            emit("")
        }.first()
    }

    private class EmpLogoNameFlow(val upstream: Flow<Preferences>, val key: Preferences.Key<String>) :
        Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(EmpLogoNameEmitter(collector, key))
        }

        private class EmpLogoNameEmitter(
            val collector: FlowCollector<String>,
            val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key reads as an empty string, never null.
                val empLogoName = value[key] ?: ""
                    collector.emit(empLogoName)
            }
        }
    }

    private class EmpLogoNameErrorHandler {
        suspend fun handle(collector: FlowCollector<String>, e: Throwable) {
            // The error is swallowed; nothing is emitted.
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
