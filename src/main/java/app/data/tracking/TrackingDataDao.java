/*
 * Gives Room-backed access to the tracking_data table and its custom_params children. Each
 * suspend-style method builds a Callable that reads the adapters and shared statements held in
 * this object's fields. It then passes that callable to CoroutinesRoom.execute with the
 * in-transaction flag set, and the result reaches the caller through the continuation. Reads sort
 * by time_stamp, then ever_id, and carry a cancellation signal. Writes open their own transactions
 * inside their callables. loadCustomParams fills a caller-supplied map from track id to list, and
 * sends large maps through RecursiveFetchFunction in chunks.
 */
package app.data.tracking;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import coroutines.SuspendContinuation;
import entity.CustomParamEntity;
import entity.TrackingDataEntity;
import repository.DeleteAllContinuation;
import repository.DeleteMultipleContinuation;
import repository.GetAllTrackingContinuation;
import repository.GetRequestsByStateContinuation;
import repository.InsertTrackingContinuation;
import repository.UpdateMultipleContinuation;
import caldalin.android.sdk.data.CaldalinDatabase;

/**
 * Tracking Data Access Object
 */
public final class TrackingDataDao implements TrackingDataSource {
    /**
     * Shared with every callable, so all statements and transactions of this DAO run against this
     * one database.
     */
    public final RoomDatabase database;

    /**
     * Deletes rows matched by entity id; DeleteMultipleCallable uses it.
     */
    public final TrackingDeletionAdapter deletionAdapter;

    /**
     * Compiled once and reused across delete-all calls; each acquire must be followed by a
     * release.
     */
    public final DeleteAllTrackingStatement deleteAllStatement;

    /**
     * InsertTrackingCallable uses it to insert one entity and get its new row id.
     */
    public final TrackingDataInsertAdapter insertAdapter;

    /**
     * Applies batch updates for UpdateMultipleCallable.
     */
    public final TrackingUpdateAdapter updateAdapter;

    /**
     * Rewrites ever_id on all rows; updateEverId uses it through DeleteTrackingByIdCallable.
     */
    public final UpdateEverIdStatement updateEverIdStatement;

    /**
     * Every adapter and statement is bound to the same database, so the transactions opened by the
     * callables cover their statements.
     */
    public TrackingDataDao(CaldalinDatabase caldalinDatabase) {
        this.database = caldalinDatabase;
        this.insertAdapter = new TrackingDataInsertAdapter(caldalinDatabase);
        this.deletionAdapter = new TrackingDeletionAdapter(caldalinDatabase);
        this.updateAdapter = new TrackingUpdateAdapter(caldalinDatabase);
        this.updateEverIdStatement = new UpdateEverIdStatement(caldalinDatabase);
        this.deleteAllStatement = new DeleteAllTrackingStatement(caldalinDatabase);
    }

    @Override
    public final Object getRequestsByState(ArrayList arrayList, GetRequestsByStateContinuation continuation) {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM tracking_data WHERE request_state IN (");
        int size = arrayList.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(") ORDER BY time_stamp, ever_id");
        int i = 1;
        // The argument count must equal the placeholder count, and bind indexes are 1-based, which
        // is why i starts at 1.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // A null state is bound as SQL NULL, which never matches a row under IN.
            if (str == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, str);
            }
            i++;
        }
        // The cancellation signal lets coroutine cancellation abort the running query, and the
        // callable receives the bound query.
        return CoroutinesRoom.execute(this.database, true, DBUtil.createCancellationSignal(), new GetRequestsByStateCallable(this, acquire), continuation);
    }

    @Override
    public final Object deleteMultiple(List list, DeleteMultipleContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteMultipleCallable(this, list), continuation);
    }

    @Override
    public final Object insertTracking(TrackingDataEntity trackingDataEntity, InsertTrackingContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new InsertTrackingCallable(this, trackingDataEntity), continuation);
    }

    @Override
    public final Object getAllTracking(GetAllTrackingContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, DBUtil.createCancellationSignal(), new GetAllTrackingCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM tracking_data ORDER BY time_stamp, ever_id", 0)), continuation);
    }

    @Override
    public final Object deleteAllTracking(DeleteAllContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteAllTrackingCallable(this), continuation);
    }

    @Override
    public final Object updateEverId(String str, SuspendContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DeleteTrackingByIdCallable(this, str), continuation);
    }

    @Override
    public final Object updateMultiple(TrackingDataEntity[] trackingDataEntityArr, UpdateMultipleContinuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new UpdateMultipleCallable(this, trackingDataEntityArr), continuation);
    }

    /**
     * Loads the custom params of the track ids keyed in the map, fetching in chunks when there are more than 999 keys.
     *
     * @param longSparseArray map from track id to the list that receives its custom params
     */
    public final void loadCustomParams(LongSparseArray<ArrayList<CustomParamEntity>> longSparseArray) {
        // An empty map has no lists to fill, so no query is run.
        if (longSparseArray.size() == 0) {
            return;
        }
        // Larger maps are split into chunks, and each chunk comes back here through
        // RecursiveFetchFunction, which keeps every IN list within 999 bound arguments.
        if (longSparseArray.size() > 999) {
            RelationUtil.recursiveFetchLongSparseArray(longSparseArray, true, new RecursiveFetchFunction(this));
            return;
        }
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT `custom_id`,`track_id`,`param_key`,`param_value` FROM `custom_params` WHERE `track_id` IN (");
        int size = longSparseArray.size();
        // Keys 7 and 9, for example, produce "IN (?,?)", and the loop below binds 7 and 9 to those
        // placeholders.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size);
        int argIndex = 1;
        for (int i = 0; i < longSparseArray.size(); i++) {
            acquire.bindLong(argIndex, longSparseArray.keyAt(i));
            argIndex++;
        }
        // The false flag returns the cursor without copying it, and no cancellation signal is
        // passed.
        Cursor cursor = DBUtil.query(this.database, acquire, false, null);
        try {
            // getColumnIndex returns -1 when track_id is absent, and then nothing is attached; the
            // finally still closes the cursor.
            int columnIndex = CursorUtil.getColumnIndex(cursor, "track_id");
            if (columnIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Each row goes to the list of its own track id, and rows whose key maps to a null
                // list are dropped.
                ArrayList<CustomParamEntity> arrayList = longSparseArray.get(cursor.getLong(columnIndex));
                if (arrayList != null) {
                    // Columns are read by position, which matches the order of the SELECT list
                    // above.
                    long customId = cursor.getLong(0);
                    long trackId = cursor.getLong(1);
                    // Nullable text columns are checked first, so SQL NULL stays null instead of
                    // being read as a string.
                    String paramKey = cursor.isNull(2) ? null : cursor.getString(2);
                    String paramValue = cursor.isNull(3) ? null : cursor.getString(3);
                    arrayList.add(new CustomParamEntity(customId, trackId, paramKey, paramValue));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
