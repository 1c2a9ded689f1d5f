/*
 * Hands the clearAll flag chosen at construction on to DataStorePreferences.clearUserData.
 */
package app.prefs

class ClearUserDataBlocking(private val clearAll: Boolean) {
    suspend operator fun invoke() {
        DataStorePreferences.clearUserData(clearAll)
    }
}
