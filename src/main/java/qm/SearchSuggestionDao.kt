package qm

import androidx.lifecycle.LiveData
import androidx.room.Dao
import app.database.RecentSearchSuggestion

/**
 * The recent searches of SearchActivity; implemented by SearchSuggestionDao_Impl.
 */
@Dao
interface SearchSuggestionDao {
    /** Newest first; follows the table. */
    fun getAll(): LiveData<List<RecentSearchSuggestion>>

    fun insert(text: String?)

    fun delete(suggestion: RecentSearchSuggestion): Int

    fun deleteAll()
}
