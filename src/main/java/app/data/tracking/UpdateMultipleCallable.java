/*
 * Applies updates for an array of tracking entities in one transaction through the DAO's update
 * adapter, and returns Unit to the continuation of TrackingDataDao.updateMultiple.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import entity.TrackingDataEntity;
import kotlin.Unit;

public final class UpdateMultipleCallable implements Callable {
    public final TrackingDataDao dao;

    public final TrackingDataEntity[] entities;

    public UpdateMultipleCallable(TrackingDataDao trackingDataDao, TrackingDataEntity[] trackingDataEntityArr) {
        this.dao = trackingDataDao;
        this.entities = trackingDataEntityArr;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        try {
            // If any update throws, the transaction is never marked successful, so endTransaction
            // rolls back the updates already applied in this batch.
            this.dao.updateAdapter.handleMultiple(this.entities);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
