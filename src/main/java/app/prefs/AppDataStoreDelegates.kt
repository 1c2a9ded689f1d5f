/*
 * Gives every Context one shared Preferences DataStore named AppDataStore, created once by the
 * preferencesDataStore delegate.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.preferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "AppDataStore")
