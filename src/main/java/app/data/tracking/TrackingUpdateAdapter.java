/*
 * Binds a TrackingDataEntity into an UPDATE OR ABORT of the tracking_data row with the same id.
 */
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
        // Placeholders 1 to 5 are the SET values, bound in the same order as the SET list.
        TrackingDataInsertAdapter.bindColumns(statement, data);
        // Placeholder 6 is the WHERE id. An entity with id 5 therefore rewrites row 5 and keeps id
        // 5.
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
