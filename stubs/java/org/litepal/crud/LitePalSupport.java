// Stand-in for LitePal: LitePalSupport (a model saved to / deleted from its own table; the row id is kept in baseObjId).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

public class LitePalSupport {

    long baseObjId;

    /**
     * Unlike LitePal, whose save also writes the model's associated objects, this stub writes only
     * this object's own columns.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = DataHandler.table(getClass());
            ContentValues values = DataHandler.values(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, null, values);
            DataHandler.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(DataHandler.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        DataHandler.setId(this, 0);
        return rows;
    }
}
