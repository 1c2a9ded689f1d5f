/*
 * Reads one Int preference synchronously, blocking the calling thread until the preferences store
 * yields its first snapshot. IntPrefFlow wraps the store's flow and routes each snapshot through
 * IntPrefFlowCollector, which emits the key's value or defaultValue if the key is missing.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ReadIntPrefBlocking(private val key: Preferences.Key<Int>,
                          private val defaultValue: Int?) {
    /**
     * first() stops collection after one value; on an upstream error catch substitutes
     * defaultValue instead of propagating it.
     */
    fun read() : Int? = runBlocking {
        DataStorePreferences.prefDataStore.data
            .let { IntPrefFlow(it, key, defaultValue) }
            .catch { emit(defaultValue) }
            .first()
    }

    private class IntPrefFlowCollector(private val collector : FlowCollector<Int?>, private val key : Preferences.Key<Int>, private val defaultValue: Int?) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[key] ?: defaultValue)
        }
    }

    private class IntPrefFlow(private val flow : Flow<Preferences>, private val key: Preferences.Key<Int>, private val defaultValue: Int?) : Flow<Int?>
    {
        override suspend fun collect(collector : FlowCollector<Int?>) {
           flow.collect(IntPrefFlowCollector(collector, key, defaultValue))
        }
    }
}
