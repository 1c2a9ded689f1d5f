/*
 * Writes batches of custom parameter rows to the database. insertCustomParams wraps the list in a
 * CustomParamInsertCallable and hands it to Room's coroutine executor, which runs it and resumes
 * the continuation with the generated row ids. That callable reads the database and insert adapter
 * fields directly, so both are created once in the constructor.
 */
package app.data.tracking;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.List;

import repository.CustomParamContinuation;
import caldalin.android.sdk.data.CaldalinDatabase;

public final class CustomParamDao implements CustomParamDataSource {
    public final RoomDatabase database;

    public final CustomParamInsertAdapter insertAdapter;

    public CustomParamDao(CaldalinDatabase caldalinDatabase) {
        this.database = caldalinDatabase;
        this.insertAdapter = new CustomParamInsertAdapter(caldalinDatabase);
    }

    @Override
    public final Object insertCustomParams(List list, CustomParamContinuation customParamContinuation) {
        CustomParamInsertCallable customParamInsertCallable = new CustomParamInsertCallable(this, list);
        // The true flag makes Room run the callable on its transaction executor, and the returned
        // Object goes back to the suspend caller.
        return CoroutinesRoom.execute(this.database, true, customParamInsertCallable, customParamContinuation);
    }
}
