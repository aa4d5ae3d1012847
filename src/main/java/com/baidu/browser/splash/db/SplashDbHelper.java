package com.baidu.browser.splash.db;

import android.database.sqlite.SQLiteStatement;

import com.baidu.browser.framework.database.DatabaseHelper;

/**
 * The "splash" table, which keeps the splash ads the server sent (see DatabaseHelper).
 */
public final class SplashDbHelper {

    private SplashDbHelper() {
    }

    /** Deletes every kept splash ad. */
    public static void clear() {
        DatabaseHelper.getInstance().getWritableDatabase().delete("splash", null, null);
    }

    /** Binds the text, or NULL for none. */
    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
