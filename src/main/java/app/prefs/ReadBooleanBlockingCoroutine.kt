/*
 * Reads one Boolean preference a single time. BooleanFlow wraps the stored preferences flow, and
 * BooleanFlowCollector turns each Preferences snapshot into the key's value or the default.
 * readBooleanBlocking takes only the first value, so collection stops after one snapshot.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/** Maps stored preferences to the value of [key], or [defaultValue] when it is not set. */
internal class BooleanFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(BooleanFlowCollector(collector, key, defaultValue))
    }
}

internal class BooleanFlowCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields defaultValue, which may itself be null.
        collector.emit(value[key] ?: defaultValue)
    }
}

/**
 * Returns null when the flow ends without a value, for example after catch swallows a read error.
 * A null default also gives null, so callers can't tell these cases apart.
 */
internal suspend fun readBooleanBlocking(key: Preferences.Key<Boolean>, defaultValue: Boolean?): Boolean? {
    // A read error ends the flow without a value.
    return BooleanFlow(DataStorePreferences.prefDataStore.data, key, defaultValue).catch {
        Objects.toString(this)
        CrashReporting.loggingEnabled
    }.firstOrNull()
}
