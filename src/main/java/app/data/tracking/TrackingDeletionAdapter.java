/*
 * Maps a TrackingDataEntity to a delete of its tracking_data row by id. handleMultiple in
 * DeleteMultipleCallable runs this once per entity, and only the id field is read.
 */
package app.data.tracking;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.TrackingDataEntity;

/**
 * Deletion adapter for [TrackingDataDao]
 */
public final class TrackingDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((TrackingDataEntity) entity).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `tracking_data` WHERE `id` = ?";
    }

    public TrackingDeletionAdapter(RoomDatabase database) {
        super(database);
    }
}
