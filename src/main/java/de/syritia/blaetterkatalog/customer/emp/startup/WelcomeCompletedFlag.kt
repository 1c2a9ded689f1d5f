package de.syritia.blaetterkatalog.customer.emp.startup

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.prefs.DataStorePreferences

private val WELCOME_COMPLETED_FLAG = booleanPreferencesKey("WELCOME_COMPLETED_FLAG")

/**
 * Preferences key of the flag that the welcome wizard was completed (written when the app is
 * started from the wizard); DataStorePreferences holds the other keys.
 */
val DataStorePreferences.welcomeCompletedFlag: Preferences.Key<Boolean>
    get() = WELCOME_COMPLETED_FLAG
