/*
 * Deletes the given tracking entities in one transaction through the DAO's deletion adapter, which
 * matches each entity by its id, and returns Unit.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteMultipleCallable implements Callable {
    public final TrackingDataDao dao;

    public final List entries;

    public DeleteMultipleCallable(TrackingDataDao trackingDataDao, List list) {
        this.dao = trackingDataDao;
        this.entries = list;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        try {
            // Entities are deleted one at a time, and a failure on any entry rolls back the
            // deletions already made in this batch.
            this.dao.deletionAdapter.handleMultiple(this.entries);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
