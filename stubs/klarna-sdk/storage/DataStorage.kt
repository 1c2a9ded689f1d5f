// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the key-value store behind the data storage handler
// (storage/PreferencesDataStorage is the first commit's one).
package storage

interface DataStorage {
    suspend fun putValue(key: String, value: String?): Result<Unit>

    suspend fun getValue(key: String): Result<String?>
}
