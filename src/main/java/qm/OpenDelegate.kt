/*
 * Describes the single-table schema of the recent search database to Room. Version 1 and the
 * identity hash go to the superclass; createAllTables builds the table, its unique index and
 * Room's master table, and onValidateSchema compares the table on disk with the expected shape.
 * onOpen hands the connection to the database instance given to the constructor.
 */
package qm

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import de.syritia.blaetterkatalog.customer.emp.utils.database.RecentSearchSuggestionsDB_Impl

/**
 * Creates and checks the schema of RecentSearchSuggestionsDB (version 1: the searchSuggestions
 * table of app.database.RecentSearchSuggestion), in the form Room 2.7 generates.
 */
class OpenDelegate(private val database: RecentSearchSuggestionsDB_Impl) :
    RoomOpenDelegate(1, "4f2c0e41c5e518d64c14e5979f3d4bcd", "4f2c0e41c5e518d64c14e5979f3d4bcd") {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `searchSuggestions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL)")
        // The unique index on text lets the DAO's INSERT OR REPLACE move a repeated term to the
        // top: the old row is deleted and a new one gets a higher AUTOINCREMENT id.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_searchSuggestions_text` ON `searchSuggestions` (`text`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42, so running this again overwrites the
        // stored hash rather than adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$identityHash')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table goes; room_master_table stays, and its row is overwritten by the
        // next createAllTables.
        connection.execSQL("DROP TABLE IF EXISTS `searchSuggestions`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // RoomDatabase's internalInitInvalidationTracker is protected: the generated delegate reached it
        // from inside the database class; this one, a class of its own, calls it the same way by reflection.
        RoomDatabase::class.java.getDeclaredMethod("internalInitInvalidationTracker", SQLiteConnection::class.java)
            .apply { isAccessible = true }
            .invoke(database, connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Column arguments are name, type, not-null, primary key position and default: id is the
        // first key column, text is in no key.
        val columns = mapOf(
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY),
            "text" to TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        )
        val indices = setOf(TableInfo.Index("index_searchSuggestions_text", true, listOf("text"), listOf("ASC")))
        val expected = TableInfo("searchSuggestions", columns, emptySet(), indices)
        val existing = TableInfo.read(connection, "searchSuggestions")
        if (expected != existing) {
            return ValidationResult(false, "searchSuggestions(app.database.RecentSearchSuggestion).\n Expected:\n$expected\n Found:\n$existing")
        }
        return ValidationResult(true, null)
    }
}
