/*
 * Kotlin function adapter that lets Room's chunked relation fetch call back into
 * TrackingDataDao.loadCustomParams with each sub-map of track ids.
 */
package app.data.tracking;

import androidx.collection.LongSparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecursiveFetchFunction implements Function1 {
    public final TrackingDataDao dao;

    public RecursiveFetchFunction(TrackingDataDao trackingDataDao) {
        this.dao = trackingDataDao;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dao.loadCustomParams((LongSparseArray) obj);
        return Unit.INSTANCE;
    }
}
