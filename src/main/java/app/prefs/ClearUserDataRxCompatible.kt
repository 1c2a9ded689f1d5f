/*
 * Calls DataStorePreferences.clearUserData with clearAll fixed to true, as it takes no flag.
 */
package app.prefs

class ClearUserDataRxCompatible {
    suspend operator fun invoke() {
        DataStorePreferences.clearUserData(true)
    }
}
