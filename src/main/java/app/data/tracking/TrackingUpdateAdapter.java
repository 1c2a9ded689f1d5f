package app.data.tracking;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.TrackingDataEntity;

/**
 * Update adapter for [TrackingDataDao]
 */
public final class TrackingUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TrackingDataEntity data = (TrackingDataEntity) entity;
        statement.bindLong(1, data.id);
        statement.bindString(2, data.name);
        if (data.everId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, data.everId);
        }
        statement.bindString(4, data.timeStamp);
        statement.bindString(5, data.requestState);
        statement.bindLong(6, data.id);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `tracking_data` SET `id` = ?,`name` = ?,`ever_id` = ?,`time_stamp` = ?,`request_state` = ? WHERE `id` = ?";
    }

    public TrackingUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
