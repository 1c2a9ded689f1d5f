/*
 * Inserts a list of custom params inside one transaction and returns their new row ids in the same
 * order as the list.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

public final class CustomParamInsertCallable implements Callable {
    public final CustomParamDao dao;

    public final List params;

    public CustomParamInsertCallable(CustomParamDao dao, List list) {
        this.dao = dao;
        this.params = list;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase roomDatabase = this.dao.database;
        roomDatabase.beginTransaction();
        List<Long> ids;
        try {
            // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of the batch.
            ids = this.dao.insertAdapter.insertAndReturnIdsList(this.params);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
        return ids;
    }
}
