/*
 * Maps each preferences snapshot to the String at one key, and falls back to a fixed literal when
 * the key is absent.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StorefrontPassCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key] ?: "storefront:STOREFRONT_PASSWORD")
    }
}
