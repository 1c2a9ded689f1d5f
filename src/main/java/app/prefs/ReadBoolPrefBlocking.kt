/*
 * Reads one Boolean preference synchronously, blocking the calling thread until the preferences
 * store gives its first snapshot. BoolPrefFlow wraps the store's flow and passes each snapshot to
 * BoolPrefFlowCollector, which emits the key's value, or defaultValue when the key is absent.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ReadBoolPrefBlocking(private val key: Preferences.Key<Boolean>,
                           private val defaultValue: Boolean?) {
    /**
     * If reading fails, catch emits defaultValue, so first() still returns a value; a null
     * defaultValue yields null.
     */
    fun read() : Boolean? = runBlocking {
        DataStorePreferences.prefDataStore.data
            .let { BoolPrefFlow(it, key, defaultValue) }
            .catch { emit(defaultValue) }
            .first()
    }

    private class BoolPrefFlowCollector(private val collector : FlowCollector<Boolean?>, private val key : Preferences.Key<Boolean>, private val defaultValue: Boolean?) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[key] ?: defaultValue)
        }
    }

    private class BoolPrefFlow(private val flow : Flow<Preferences>, private val key: Preferences.Key<Boolean>, private val defaultValue: Boolean?) : Flow<Boolean?> {
        override suspend fun collect(collector : FlowCollector<Boolean?>) {
           flow.collect(BoolPrefFlowCollector(collector, key, defaultValue))
        }
    }
}
