/*
 * Inserts one tracking entity in a transaction through the DAO's insert adapter and returns the
 * new row id as a boxed Long, which TrackingDataDao.insertTracking passes to its continuation.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import entity.TrackingDataEntity;

public final class InsertTrackingCallable implements Callable {
    public final TrackingDataDao dao;

    public final TrackingDataEntity entity;

    public InsertTrackingCallable(TrackingDataDao trackingDataDao, TrackingDataEntity trackingDataEntity) {
        this.dao = trackingDataDao;
        this.entity = trackingDataEntity;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        try {
            // If the insert throws, the transaction is never marked successful and endTransaction
            // rolls it back.
            Long valueOf = Long.valueOf(this.dao.insertAdapter.insertAndReturnId(this.entity));
            roomDatabase.setTransactionSuccessful();
            return valueOf;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
