/*
 * Shared compiled update that writes one bound value into ever_id for every row of tracking_data,
 * since it has no WHERE clause.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateEverIdStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE tracking_data SET ever_id=?";
    }

    public UpdateEverIdStatement(RoomDatabase database) {
        super(database);
    }
}
