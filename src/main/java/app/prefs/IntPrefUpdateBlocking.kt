/*
 * Reads one Int preference synchronously by blocking the calling thread until the preferences
 * store yields its first snapshot. IntUpdatePrefFlow wraps the store's flow and hands each
 * snapshot to IntUpdatePrefFlowCollector, which maps it to the key's value or defaultValue.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class IntPrefUpdateBlocking(private val key: Preferences.Key<Int>,
                            private val defaultValue: Int?) {
    /**
     * first() takes one value and stops collecting; because catch emits nothing, an upstream error
     * leaves the flow empty and first() throws NoSuchElementException.
     */
    fun read() : Int? = runBlocking {
        DataStorePreferences.prefDataStore.data
            .let { IntUpdatePrefFlow(it, key, defaultValue) }
            .catch { }
            .first()
    }

    private class IntUpdatePrefFlowCollector(private val collector : FlowCollector<Int?>, private val key : Preferences.Key<Int>, private val defaultValue: Int?) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[key] ?: defaultValue)
        }
    }

    private class IntUpdatePrefFlow(private val flow : Flow<Preferences>, private val key: Preferences.Key<Int>, private val defaultValue: Int?) : Flow<Int?>
    {
        override suspend fun collect(collector : FlowCollector<Int?>) {
           flow.collect(IntUpdatePrefFlowCollector(collector, key, defaultValue))
        }
    }
}
