package app.prefs

import androidx.datastore.preferences.core.Preferences
import java.util.Objects
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/** Maps stored preferences to the value of [key], or "" when it is not set. */
internal class TokenFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<String> {
    /**
     * Each Preferences snapshot from upstream produces exactly one emission. The firstOrNull
     * caller stops collection after the first.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(TokenFlowCollector(collector, key))
}

internal class TokenFlowCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    /**
     * A missing key maps to "", so readTokenBlocking returns null only on a read error.
     */
    override suspend fun emit(value: Preferences) = collector.emit(value[key] ?: "")
}

// A read error ends the flow without a value.
internal suspend fun readTokenBlocking(key: Preferences.Key<String>): String? =
    TokenFlow(DataStorePreferences.prefDataStore.data, key).catch {
        Objects.toString(this)
        CrashReporting.loggingEnabled
    }.firstOrNull()
