/*
 * Reads one boolean preference once. readValue wraps the DataStore data flow in
 * HapticFeedbackFlow, whose collector maps each Preferences snapshot to the key's value or to the
 * fallback. readValue takes only the first result. Store errors go to HapticFeedbackErrorHandler,
 * which keeps the collector and emits nothing.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import java.util.Objects

/**
 * Reads a boolean preference and falls back to [defaultValue] when it is not set.
 */
class HapticFeedbackFlowReader(private val key: Preferences.Key<Boolean>, private val defaultValue: Boolean?) {

    /**
     * The catch block emits no value, so a failed read leaves the flow empty and first() throws
     * NoSuchElementException.
     */
    suspend fun readValue() =
        HapticFeedbackFlow(DataStorePreferences.prefDataStore.data, key, defaultValue).catch { error ->
            HapticFeedbackErrorHandler().handle(this, error)
        }.first()

    class HapticFeedbackFlow(
        private val state: Flow<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val defaultValue: Boolean?
    ) : Flow<Boolean?> {

        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            state.collect(HapticFeedbackCollector(collector, key, defaultValue))
        }

        class HapticFeedbackCollector(
            private val collector: FlowCollector<Boolean?>,
            private val key: Preferences.Key<Boolean>,
            private val fallback: Boolean?,
        ) :
            FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // An unset key yields the fallback, so the result is null when defaultValue is
                // null.
                collector.emit(value[key] ?: fallback)
            }
        }
    }

    class HapticFeedbackErrorHandler {

        /**
         * A new handler is created in each catch, so this field is never shared between reads.
         */
        private var collector: FlowCollector<Boolean?>? = null

        // The error is swallowed; only the collector's state is turned into text.
        suspend fun handle(collector: FlowCollector<Boolean?>, error: Throwable) {
            this.collector = collector
            Objects.toString(this.collector)
            CrashReporting.loggingEnabled
        }
    }
}
