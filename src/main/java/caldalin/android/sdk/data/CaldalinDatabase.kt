package caldalin.android.sdk.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.tracking.CustomParamDao
import app.data.tracking.TrackingDataDao
import entity.CustomParamEntity
import entity.TrackingDataEntity

/**
 * The tracking SDK's database: the tracked requests and their parameters until they are sent.
 */
@Database(entities = [TrackingDataEntity::class, CustomParamEntity::class], version = 1)
abstract class CaldalinDatabase : RoomDatabase() {
    abstract fun trackingDataDao(): TrackingDataDao

    abstract fun customParamDao(): CustomParamDao

    companion object {
        @Volatile
        private var instance: Pair<Context, CaldalinDatabase>? = null

        /** The one database of the application, opened on first use. */
        @JvmStatic
        fun getInstance(context: Context): CaldalinDatabase = synchronized(this) {
            val application = context.applicationContext
            instance?.takeIf { it.first === application }?.second
                ?: Room.databaseBuilder(application, CaldalinDatabase::class.java, "caldalin_database").build()
                    .also { database -> instance?.second?.close(); instance = application to database }
        }
    }
}
