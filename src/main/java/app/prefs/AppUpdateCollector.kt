/*
 * Turns each preferences snapshot into one nullable Boolean for the wrapped collector.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppUpdateCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields defaultValue, which may itself be null.
        collector.emit(value[key] ?: defaultValue)
    }
}
