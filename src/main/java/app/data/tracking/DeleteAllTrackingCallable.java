/*
 * Clears the tracking_data table by running the DAO's shared delete-all statement inside a
 * transaction, and yields Unit to the suspend caller.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteAllTrackingCallable implements Callable {
    public final TrackingDataDao dao;

    public DeleteAllTrackingCallable(TrackingDataDao trackingDataDao) {
        this.dao = trackingDataDao;
    }

    @Override
    public final Object call() throws Exception {
        TrackingDataDao trackingDataDao = this.dao;
        DeleteAllTrackingStatement deleteAllTrackingStatement = trackingDataDao.deleteAllStatement;
        RoomDatabase roomDatabase = trackingDataDao.database;
        // The compiled statement is borrowed from the shared statement and is released in the
        // outer finally, so later calls can reuse it even after a failure.
        SupportSQLiteStatement acquire = deleteAllTrackingStatement.acquire();
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Ends the transaction before the statement is released, and the delete is rolled
                // back if setTransactionSuccessful was not reached.
                roomDatabase.endTransaction();
            }
        } finally {
            deleteAllTrackingStatement.release(acquire);
        }
    }
}
