/*
 * Writes one value under a key in a Preferences DataStore, suspending until the atomic edit
 * completes.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun writeValue(
    preferences: DataStore<Preferences>,
    key: Preferences.Key<Any>,
    value: Any
) {
    preferences.edit { it[key] = value }
}
