/*
 * Declares the tracking store's operations. Each method takes the caller's continuation and
 * returns an Object.
 */
package app.data.tracking;

import java.util.ArrayList;
import java.util.List;

import coroutines.SuspendContinuation;
import entity.TrackingDataEntity;
import repository.DeleteAllContinuation;
import repository.DeleteMultipleContinuation;
import repository.GetAllTrackingContinuation;
import repository.GetRequestsByStateContinuation;
import repository.InsertTrackingContinuation;
import repository.UpdateMultipleContinuation;

/**
 * The tracking requests store: each call suspends on its continuation and answers through it.
 */
public interface TrackingDataSource {
    /**
     * The list of wanted states is passed as an ArrayList.
     */
    Object getRequestsByState(ArrayList arrayList, GetRequestsByStateContinuation continuation);

    Object deleteMultiple(List list, DeleteMultipleContinuation continuation);

    Object insertTracking(TrackingDataEntity trackingDataEntity, InsertTrackingContinuation continuation);

    Object getAllTracking(GetAllTrackingContinuation continuation);

    Object deleteAllTracking(DeleteAllContinuation continuation);

    /**
     * This is the only method that takes the generic SuspendContinuation; each of the others has
     * its own continuation type.
     */
    Object updateEverId(String str, SuspendContinuation continuation);

    /**
     * Takes an array, so one call can update several entities.
     */
    Object updateMultiple(TrackingDataEntity[] trackingDataEntityArr, UpdateMultipleContinuation continuation);
}
