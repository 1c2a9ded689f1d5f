/*
 * Reusable compiled statement that deletes every row of tracking_data; each caller acquires it and
 * releases it around one use.
 */
package app.data.tracking;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllTrackingStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM tracking_data";
    }

    public DeleteAllTrackingStatement(RoomDatabase database) {
        super(database);
    }
}
