package com.baidu.browser.framework.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Periodic clean-up of the browser's database: the splash ads whose time has run out are dropped.
 */
public final class DatabaseCleaner {

    private DatabaseCleaner() {
    }

    public static void clear() {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            db.delete("splash", "end_time > 0 AND end_time < ?",
                    new String[] {String.valueOf(System.currentTimeMillis())});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}
