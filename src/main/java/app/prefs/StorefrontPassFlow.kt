/*
 * Exposes a preferences flow as the String at one key, and each collect wraps the caller in a new
 * StorefrontPassCollector.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StorefrontPassFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(StorefrontPassCollector(collector, key))
    }
}
