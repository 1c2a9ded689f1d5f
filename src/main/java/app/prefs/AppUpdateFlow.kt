/*
 * Wraps a preferences flow so that each snapshot arrives as the Boolean at one key, and nothing is
 * read until collect runs.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppUpdateFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Each collect builds a fresh mapping collector around the caller.
        upstream.collect(AppUpdateCollector(collector, key, defaultValue))
    }
}
