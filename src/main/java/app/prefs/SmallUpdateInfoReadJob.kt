package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class SmallUpdateInfoReadJob(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    suspend fun read(): Boolean {
        // Each call builds a new one-shot flow and takes its first value, and first() then cancels
        // the DataStore flow. An error before any value is emitted makes first() return
        // defaultValue.
        return SmallUpdateInfoFlow(
            DataStorePreferences.prefDataStore.data,
            key, defaultValue
        ).catch {
            SmallUpdateInfoErrorHandler().handle(this, it)
            emit(defaultValue)
        }.first()
    }

    private class SmallUpdateInfoFlow(
        val upstream: Flow<Preferences>,
        val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(SmallUpdateInfoEmitter(collector, key, defaultValue))
        }

        private class SmallUpdateInfoEmitter(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // defaultValue is used only when the key is absent. A stored false is kept.
                val isTextSmall: Boolean = value[key] ?: defaultValue
                    collector.emit(isTextSmall)
            }
        }
    }

    private class SmallUpdateInfoErrorHandler {
        suspend fun handle(collector: FlowCollector<Boolean>, e: Throwable) {
            // The error is swallowed; nothing is emitted.
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
