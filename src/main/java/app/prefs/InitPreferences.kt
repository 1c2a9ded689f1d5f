package app.prefs

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the DataStore once after the app starts; read errors are ignored.
 */
object InitPreferences {

    /**
     * Waits only for the first snapshot. An error before it makes first() throw
     * NoSuchElementException.
     */
    suspend operator fun invoke() {
        DataStorePreferences.prefDataStore.data
            .catch {
                CrashReporting.loggingEnabled
            }.first()
    }
}
