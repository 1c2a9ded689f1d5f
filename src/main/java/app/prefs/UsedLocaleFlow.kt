/*
 * Exposes a preferences flow as the String at one key, so when no value is stored, collectors
 * receive defaultValue.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsedLocaleFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: String,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // The upstream is collected once for each downstream collect.
        upstream.collect(UsedLocaleCollector(collector, key, defaultValue))
    }
}
