// Stand-in for LitePal: FluentQuery (where / order / limit, then find).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.DataHandler;
import org.litepal.exceptions.LitePalSupportException;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private String mWhere;
    private String[] mArgs;
    private String mOrder;
    private String mLimit;

    public FluentQuery where(String... conditions) {
        mWhere = conditions.length == 0 ? null : conditions[0];
        mArgs = conditions.length <= 1 ? null : DataHandler.tail(conditions);
        return this;
    }

    public FluentQuery order(String column) {
        mOrder = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(DataHandler.table(modelClass), null, mWhere, mArgs, null, null, mOrder, mLimit)) {
            while (cursor.moveToNext()) {
                result.add(DataHandler.read(cursor, modelClass));
            }
        } catch (RuntimeException e) {
            throw new LitePalSupportException(e.getMessage(), e);
        }
        return result;
    }
}
