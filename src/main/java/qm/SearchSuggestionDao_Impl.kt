/*
 * Runs the recent-search statements against searchSuggestions. getAll returns LiveData whose query
 * reruns each time the invalidation tracker reports a change to that table. insert, delete and
 * deleteAll block the caller inside a write transaction. Each statement is closed in finally, also
 * when stepping or reading throws.
 */
package qm

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.v_2
import app.database.RecentSearchSuggestion

/**
 * Room's implementation of SearchSuggestionDao, in the form Room 2.7 generates: statements on the
 * database's connections, the list as LiveData from the invalidation tracker.
 */
class SearchSuggestionDao_Impl(private val __db: RoomDatabase) : SearchSuggestionDao {
    override fun getAll(): LiveData<List<RecentSearchSuggestion>> {
        // Ids only grow (AUTOINCREMENT), so id DESC lists the most recently inserted term first.
        val _sql = "SELECT * FROM searchSuggestions ORDER BY id DESC"
        return __db.invalidationTracker.createLiveData(arrayOf("searchSuggestions"), false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _result = mutableListOf<RecentSearchSuggestion>()
                while (_stmt.step()) {
                    _result.add(RecentSearchSuggestion(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfText)))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun insert(text: String?) {
        // A term without text (a product without a name) has nothing to remember; the column is NOT NULL.
        if (text == null) return
        // Because of the unique index on text, a repeated term replaces its old row: rows (1
        // shoes), (2 hat) plus insert "shoes" give (3 shoes), (2 hat), and getAll shows shoes
        // first.
        val _sql = "INSERT OR REPLACE INTO searchSuggestions (text) VALUES (?)"
        performBlocking(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, text)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun delete(suggestion: RecentSearchSuggestion): Int {
        val _sql = "DELETE FROM searchSuggestions WHERE id = ?"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, suggestion.id)
                _stmt.step()
                // Rows changed by this DELETE: 1 when the id existed, 0 when it did not, since id
                // is the primary key.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override fun deleteAll() {
        performBlocking(__db, false, true, v_2(1))
    }
}
