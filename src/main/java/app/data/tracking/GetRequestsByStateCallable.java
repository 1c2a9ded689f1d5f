/*
 * Runs a Room query over tracking_data, builds one entity per row, then loads the custom params of
 * all rows in one DAO call. Finally it pairs each row with its list. The map keyed by row id is
 * shared by the row loop and loadCustomParams, which fills the lists made here.
 */
package app.data.tracking;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.CustomParamEntity;
import entity.DataTrack;
import entity.TrackingDataEntity;

/**
 * Reads the tracking_data rows of the query with their custom params, in the query's order.
 */
public final class GetRequestsByStateCallable implements Callable {
    public final TrackingDataDao dao;

    public final RoomSQLiteQuery query;

    public GetRequestsByStateCallable(TrackingDataDao trackingDataDao, RoomSQLiteQuery query) {
        this.dao = trackingDataDao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            LongSparseArray<ArrayList<CustomParamEntity>> params = new LongSparseArray<>();
            List<TrackingDataEntity> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                // ever_id is the only column checked for null; the other columns are read as they
                // are.
                TrackingDataEntity row = new TrackingDataEntity(
                        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.isNull(cursor.getColumnIndexOrThrow("ever_id")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("ever_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("time_stamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("request_state")));
                rows.add(row);
                // Each row gets an empty list before loading, so a row without params ends up with
                // an empty list, not null. Two rows with the same id share the later list.
                params.put(row.id, new ArrayList<>());
            }
            dao.loadCustomParams(params);
            List<DataTrack> result = new ArrayList<>();
            for (TrackingDataEntity row : rows) {
                result.add(new DataTrack(row, params.get(row.id)));
            }
            return result;
        } finally {
            // The cursor is closed and the query released even when reading or loading throws.
            cursor.close();
            query.release();
        }
    }
}
