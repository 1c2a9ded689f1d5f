/*
 * Binds a TrackingDataEntity into an INSERT OR REPLACE on tracking_data. Its column binding is
 * shared with TrackingUpdateAdapter.
 */
package app.data.tracking;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.TrackingDataEntity;

/**
 * Insert adapter for [TrackingDataDao]
 */
public final class TrackingDataInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        bindColumns(statement, (TrackingDataEntity) entity);
    }

    /** Binds the entity's columns in table order; the update adapter binds its SET part the same way. */
    static void bindColumns(SupportSQLiteStatement statement, TrackingDataEntity data) {
        // The SQL wraps this value in nullif(?, 0), so an id of 0 becomes NULL and SQLite assigns
        // a new id. An id of 7 instead replaces row 7.
        statement.bindLong(1, data.id);
        statement.bindString(2, data.name);
        // ever_id is the only column that may be null, so bindString is never given a null here.
        if (data.everId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, data.everId);
        }
        statement.bindString(4, data.timeStamp);
        statement.bindString(5, data.requestState);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `tracking_data` (`id`,`name`,`ever_id`,`time_stamp`,`request_state`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    public TrackingDataInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
