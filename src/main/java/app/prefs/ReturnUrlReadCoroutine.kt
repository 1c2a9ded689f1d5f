package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A missing key yields an empty string; only the first emitted snapshot is read.
 */
internal suspend fun readReturnUrl(key: Preferences.Key<String>): String =
    DataStorePreferences.prefDataStore.data
        .map { prefs -> prefs[key].orEmpty() }
        // Read errors are swallowed; an empty string is emitted in their place.
        .catch { emit("") }
        .first()
