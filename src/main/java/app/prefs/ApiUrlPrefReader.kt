/*
 * Reads one string preference from the shared DataStore a single time and substitutes a fixed
 * fallback URL when the key is absent or the read fails. readValue wraps the DataStore flow in a
 * mapping flow. That flow's collector forwards each Preferences snapshot's value downstream, and
 * only the first result is taken.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal class ApiUrlPrefReader(
    private val key: Preferences.Key<String>
) {
    /**
     * first() cancels the upstream after one value, so later preference changes are never seen;
     * catch handles only upstream errors and emits the same fallback used for a missing key.
     */
    suspend fun readValue(): String {
        return DataStorePreferences.prefDataStore.data
            .let {
                ApiUrlPrefFlow(it, key)
            }
            .catch {
                ApiUrlPrefErrorHandler(this).handle()
                emit("https://www.shop.example")
            }
            .first()
    }

    private class ApiUrlPrefFlow(
        private val upstream: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            return upstream.collect(
                ApiUrlPrefFlowCollector(collector, key)
            )
        }

        private class ApiUrlPrefFlowCollector(
            private val downstream: FlowCollector<String>,
            private val key: Preferences.Key<String>
        ) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                (value[key] ?: "https://www.shop.example")
                    .let {
                        downstream.emit(it)
                    }
            }
        }
    }

    private class ApiUrlPrefErrorHandler(
        private val collector: FlowCollector<String>
    ) {
        // Swallows the error without emitting a value
        fun handle() {
            collector.toString()
            CrashReporting.loggingEnabled
        }
    }
}
