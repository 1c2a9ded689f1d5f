/*
 * Sets ever_id on every row of tracking_data to the stored id string. It uses the DAO's shared
 * UpdateEverIdStatement inside a transaction and returns Unit.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteTrackingByIdCallable implements Callable {
    public final TrackingDataDao dao;

    public final String id;

    public DeleteTrackingByIdCallable(TrackingDataDao trackingDataDao, String str) {
        this.dao = trackingDataDao;
        this.id = str;
    }

    @Override
    public final Object call() throws Exception {
        TrackingDataDao trackingDataDao = this.dao;
        UpdateEverIdStatement updateEverIdStatement = trackingDataDao.updateEverIdStatement;
        RoomDatabase roomDatabase = trackingDataDao.database;
        SupportSQLiteStatement acquire = updateEverIdStatement.acquire();
        String str = this.id;
        // A null id is bound as SQL NULL, so every row's ever_id becomes NULL.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Binding happens before the transaction begins, and the outer finally hands the statement
        // back to the shared statement even when the update throws.
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            updateEverIdStatement.release(acquire);
        }
    }
}
