/*
 * Suspends until the data store's first snapshot and returns that key's Boolean, or the default
 * when the key is absent.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class BlockingValueReader(
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean?,
) {
    suspend fun read(): Boolean? {
        val data = DataStorePreferences.prefDataStore.data
        val valueFlow = AppUpdateFlow(data, key, defaultValue)
        val errorHandler = AppUpdateErrorHandler()
        val safeFlow = valueFlow.catch { e ->
            errorHandler(this, e)
        }
        // first stops the upstream after one value, and it throws NoSuchElementException if an
        // error is swallowed before anything is emitted.
        return safeFlow.first()
    }
}
