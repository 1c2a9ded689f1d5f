package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One recent search term, a row of the searchSuggestions table of RecentSearchSuggestionsDB.
 * A term searched again replaces its row, so it moves to the top of the list (newest id first).
 */
@Entity(tableName = "searchSuggestions", indices = [Index(value = ["text"], unique = true)])
class RecentSearchSuggestion(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "text") val text: String
)
