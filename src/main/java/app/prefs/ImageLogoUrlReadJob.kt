/*
 * Reads one string preference from the shared DataStore a single time. read() wraps the DataStore
 * data flow in ImageLogoUrlFlow. Its emitter turns each Preferences snapshot into the value stored
 * under key, or an empty string when there is no entry. first() keeps only the first value. Errors
 * from upstream go through catch to ImageLogoUrlErrorHandler.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class ImageLogoUrlReadJob(private val key: Preferences.Key<String>) {
    suspend fun read(): String {
        return ImageLogoUrlFlow(DataStorePreferences.prefDataStore.data, key)
            .catch {
                ImageLogoUrlErrorHandler().handle(this, it)
            }
            .first()
    }

    private class ImageLogoUrlFlow(
        val upstream: Flow<Preferences>,
        val key: Preferences.Key<String>
    ) :
        Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(ImageLogoUrlEmitter(collector, key))
        }

        private class ImageLogoUrlEmitter(
            private val collector: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key gives "", so callers cannot tell an absent entry from a stored
                // empty string.
                val imageUrl = value[key] ?: ""
                    collector.emit(imageUrl)
            }
        }
    }

    private class ImageLogoUrlErrorHandler {
        suspend fun handle(collector: FlowCollector<String>, e: Throwable) {
            // The error is swallowed; nothing is emitted.
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
