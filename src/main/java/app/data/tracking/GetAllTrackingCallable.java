/*
 * Reads all tracking rows by handing the DAO and query to a GetRequestsByStateCallable.
 */
package app.data.tracking;

import androidx.room.RoomSQLiteQuery;

/**
 * Reads every tracking_data row with its custom params.
 */
public final class GetAllTrackingCallable implements java.util.concurrent.Callable {
    public final GetRequestsByStateCallable rows;

    public GetAllTrackingCallable(TrackingDataDao trackingDataDao, RoomSQLiteQuery query) {
        this.rows = new GetRequestsByStateCallable(trackingDataDao, query);
    }

    @Override
    public final Object call() throws Exception {
        // The delegate closes its cursor and releases the query once it finishes.
        return rows.call();
    }
}
