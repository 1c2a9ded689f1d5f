/*
 * Creates, drops, clears and watches the two tracking tables, and hands out one DAO of each kind.
 * Room calls createOpenDelegate when the database opens. createAllTables runs only when the file
 * is new. onOpen runs on every open: it switches on foreign keys, so deleting a tracking_data row
 * also deletes its custom_params rows, and then starts the invalidation tracker. clearAllTables
 * and the invalidation tracker name the same two tables. Each DAO is built once, on its first
 * request, with this database.
 */
package caldalin.android.sdk.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.tracking.CustomParamDao
import app.data.tracking.TrackingDataDao
import kotlin.reflect.KClass

/** The tracking database's tables and DAOs, as Room's generated implementation gives them. */
class CaldalinDatabase_Impl : CaldalinDatabase() {
    /**
     * Built on the first call of trackingDataDao(); every later call returns that same instance.
     */
    private val trackingDataDao: Lazy<TrackingDataDao> = lazy { TrackingDataDao(this) }

    private val customParamDao: Lazy<CustomParamDao> = lazy { CustomParamDao(this) }

    /**
     * Schema version 1, with IDENTITY as both identity hashes; createAllTables writes the same
     * constant into room_master_table.
     */
    override fun createOpenDelegate(): RoomOpenDelegateMarker = object : RoomOpenDelegate(1, IDENTITY, IDENTITY) {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `tracking_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `ever_id` TEXT, `time_stamp` TEXT NOT NULL, `request_state` TEXT NOT NULL)")
            // track_id points to tracking_data.id, and ON DELETE CASCADE removes a request's
            // parameters with the request, but only while foreign keys are on (see onOpen).
            connection.execSQL("CREATE TABLE IF NOT EXISTS `custom_params` (`custom_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, `param_key` TEXT, `param_value` TEXT, FOREIGN KEY(`track_id`) REFERENCES `tracking_data`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // The child table is dropped before its parent, because custom_params refers to
            // tracking_data.
            connection.execSQL("DROP TABLE IF EXISTS `custom_params`")
            connection.execSQL("DROP TABLE IF EXISTS `tracking_data`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // SQLite turns foreign keys off for each new connection, so without this the cascade
            // on custom_params would not run.
            connection.execSQL("PRAGMA foreign_keys = ON")
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun clearAllTables() {
        // true tells Room that these tables have foreign keys, so the clear can empty both tables
        // despite the reference between them.
        super.performClear(true, "tracking_data", "custom_params")
    }

    /**
     * Observers of either table are told when a write changes it; both maps are empty, so no
     * shadow tables or views are mapped.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "tracking_data", "custom_params")

    /**
     * Neither DAO needs a type converter.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(TrackingDataDao::class to emptyList(), CustomParamDao::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

    override fun trackingDataDao(): TrackingDataDao = trackingDataDao.value

    override fun customParamDao(): CustomParamDao = customParamDao.value

    private companion object {
        const val IDENTITY = "5c1f0a7e3b2d4e6f8a9b0c1d2e3f4a5b"
    }
}
