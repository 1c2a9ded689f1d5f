/*
 * Reads a single string from the shared preferences DataStore under the key given at construction.
 * readValueBlocking wraps the DataStore data flow in UserGravatarUrlFlow, whose emitter maps each
 * Preferences snapshot to the stored string, and then takes the first value. Upstream read errors
 * are discarded, leaving an empty flow on which first() throws NoSuchElementException.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class UserGravatarUrlBlocking(private val key: Preferences.Key<String>) {
    class GravatarReadErrorHandler {
        fun handle(cause: Throwable) {
            // Read errors are swallowed; the flow then completes without a value.
        }
    }

    class UserGravatarUrlFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {
        class UserGravatarUrlEmitter(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // An absent key yields an empty string rather than null.
                val userEmail = value[key] ?: ""
                collector.emit(userEmail)
            }
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(UserGravatarUrlEmitter(collector, key))
        }
    }

    suspend fun readValueBlocking(): String {
        return DataStorePreferences.prefDataStore.data
            .let { UserGravatarUrlFlow(it, key) }
            .catch { cause -> GravatarReadErrorHandler().handle(cause) }
            .first()
    }
}
