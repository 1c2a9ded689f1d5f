/*
 * Reads one Boolean preference from the shared DataStore a single time, falling back to
 * defaultValue. read() wraps the DataStore data flow in ReturnPortalAvailableFlow. Its emitter
 * maps each Preferences snapshot to the value stored under key, or to defaultValue when there is
 * no entry. first() keeps only the first result. Upstream errors go through catch to
 * ReturnPortalAvailableErrorHandler.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class ReturnPortalAvailableReadJob(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) {
    suspend fun read(): Boolean {
        // Only the first snapshot is used. first() then cancels the endless DataStore flow. A read
        // error before any value makes catch emit defaultValue, which first() then returns.
        return ReturnPortalAvailableFlow(
            DataStorePreferences.prefDataStore.data,
            key,
            defaultValue
        ).catch {
            ReturnPortalAvailableErrorHandler().handle(this, it)
            emit(defaultValue)
        }.first()
    }

    private class ReturnPortalAvailableFlow(
        val upstream: Flow<Preferences>,
        val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean
    ) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each collection makes a new emitter, which carries the fallback value down to the
            // mapping step.
            upstream.collect(ReturnPortalAvailableEmitter(collector, key,defaultValue))
        }

        private class ReturnPortalAvailableEmitter(
            private val collector: FlowCollector<Boolean>,
            private val key: Preferences.Key<Boolean>,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Only a missing entry (null) uses the fallback. With defaultValue true and no
                // entry, true is emitted, while a stored false is still emitted as false.
                val isReturnPortalAvailable = value[key] ?: defaultValue
                    collector.emit(isReturnPortalAvailable)
            }
        }
    }

    private class ReturnPortalAvailableErrorHandler {
        suspend fun handle(collector: FlowCollector<Boolean>, e: Throwable) {
            // The error is swallowed; nothing is emitted.
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
