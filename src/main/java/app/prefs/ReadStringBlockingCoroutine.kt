package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/** Maps stored preferences to the value of [key], or "" when it is not set. */
internal class StringFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<String> {
    /**
     * Each Preferences snapshot from upstream produces exactly one emission downstream.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(StringFlowCollector(collector, key))
    }
}

internal class StringFlowCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key] ?: "")
    }
}

/**
 * A missing key yields "", so null is returned only when the read fails. firstOrNull stops
 * collecting after the first snapshot.
 */
internal suspend fun readStringBlocking(key: Preferences.Key<String>): String? {
    // A read error ends the flow without a value.
    return StringFlow(DataStorePreferences.prefDataStore.data, key).catch {
        Objects.toString(this)
        CrashReporting.loggingEnabled
    }.firstOrNull()
}
