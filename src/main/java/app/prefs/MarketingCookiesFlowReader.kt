package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.util.Objects

/**
 * Reads a string preference and falls back to an empty string when it is not set.
 */
class MarketingCookiesFlowReader(private val key: Preferences.Key<String>) {

    /**
     * If the store read fails, an empty string is emitted, as for an unset key.
     */
    suspend fun readValue() =
        MarketingCookiesFlow(DataStorePreferences.prefDataStore.data, key).catch { error ->
            MarketingCookiesErrorHandler().handle(this, error)
            emit("")
        }.first()

    class MarketingCookiesFlow(
        private val state: Flow<Preferences>,
        private val key: Preferences.Key<String>
    ) : Flow<String?> {

        override suspend fun collect(collector: FlowCollector<String?>) {
            state.collect(MarketingCookiesCollector(collector, key))
        }

        class MarketingCookiesCollector(
            private val collector: FlowCollector<String?>,
            private val key: Preferences.Key<String>,
            )
            : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // This never emits null despite the String? type. An unset key and a stored empty
                // string both come back as "".
                collector.emit(value[key] ?: "")
            }
        }
    }

    class MarketingCookiesErrorHandler {

        private var collector: FlowCollector<String?>? = null

        // The error is swallowed; only the collector's state is turned into text.
        suspend fun handle(collector: FlowCollector<String?>, error: Throwable) {
            this.collector = collector
            Objects.toString(this.collector)
            CrashReporting.loggingEnabled
        }
    }
}
