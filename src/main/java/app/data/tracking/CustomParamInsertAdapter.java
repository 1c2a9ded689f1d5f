/*
 * Turns a CustomParamEntity into the bound arguments of a single-row insert into custom_params,
 * which CustomParamInsertCallable runs for each entity in its list.
 */
package app.data.tracking;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.CustomParamEntity;

/**
 * Insert adapter for [CustomParamDao]
 */
public final class CustomParamInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CustomParamEntity customParam = (CustomParamEntity) entity;
        statement.bindLong(1, customParam.customId);
        statement.bindLong(2, customParam.trackId);
        String param_key = customParam.paramKey;
        if (param_key == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, param_key);
        }
        String param_value = customParam.paramValue;
        if (param_value == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, param_value);
        }
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite can generate the key for an integer
        // primary key column: customId 0 gets a fresh id, while 5 is stored as 5. OR ABORT makes a
        // conflicting row fail the statement with an exception.
        return "INSERT OR ABORT INTO `custom_params` (`custom_id`,`track_id`,`param_key`,`param_value`) VALUES (nullif(?, 0),?,?,?)";
    }

    public CustomParamInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
