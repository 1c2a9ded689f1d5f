/*
 * Removes the customer profile entries from a MutablePreferences the caller passes in; nothing is
 * stored until the caller's edit commits.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences

class ClearUserDataAsync(private val clearAll: Boolean) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        with(DataStorePreferences) {
            prefs.remove(bscCustomerId)
            prefs.remove(bscFirstName)
            prefs.remove(bscLastName)
            prefs.remove(bscValidityDate)
            prefs.remove(customerEmail)
            prefs.remove(customerGravatarUrl)
        }
        // The device and refresh tokens are kept unless clearAll was set.
        if (clearAll) {
            prefs.remove(DataStorePreferences.deviceToken)
            prefs.remove(DataStorePreferences.refreshToken)
        }
    }
}
