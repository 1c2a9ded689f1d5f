/*
 * Suspends until the preference store emits, then returns the stored String for key, or an empty
 * string when the key is unset, so callers cannot tell unset from stored empty.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.Objects

suspend fun readBscFirstNameBlocking(key: Preferences.Key<String>): String {
    return DataStorePreferences.prefDataStore.data
        .map { mapper -> mapper[key] ?: "" }
        // A failed read ends the flow without a value
        .catch {
            Objects.toString(this)
            CrashReporting.loggingEnabled
        }
        .first()
}
