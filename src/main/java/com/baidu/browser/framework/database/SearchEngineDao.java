/*
 * Stores and restores ordered lists of search engines in a private SQLite database, keyed by a
 * user id. A helper shared by every call is created lazily and makes the single table on first
 * open. load reads a user's rows back in position order, and save replaces those rows in one
 * transaction. All three database entry points are static synchronized, so a save and a load never
 * interleave.
 */
package com.baidu.browser.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines stored per user (the user id is the locale the list is for), in the
 * "search_engine" table, in their order.
 */
public final class SearchEngineDao {

    private static final String TABLE = "search_engine";

    private static SQLiteOpenHelper helper;

    private SearchEngineDao() {
    }

    /**
     * The helper is built on the first call from the device context and reused afterwards;
     * onUpgrade does nothing, so raising the version leaves the table as it is.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = DeviceInfo.context();
            helper = new SQLiteOpenHelper(context, "search_engine.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, locale TEXT,"
                            + " position INTEGER, type INTEGER, title TEXT, url TEXT, pattern TEXT,"
                            + " icon_path TEXT, icon_url TEXT, engine_id INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The engines stored for the user, in order; empty when none are. */
    public static synchronized List<SearchEngine> load(String userId) {
        List<SearchEngine> engines = new ArrayList<SearchEngine>();
        // Sorting by the position column that save writes as the list index returns a saved list
        // in its saved order; locale is stored but is not used to filter here.
        Cursor cursor = db().query(TABLE, null, "user_id = ?", new String[] {userId}, null, null,
                "position");
        try {
            while (cursor.moveToNext()) {
                // type and engine_id are stored as integers and narrowed back to byte;
                // getColumnIndexOrThrow throws if a column is missing.
                engines.add(new SearchEngine(
                        (byte) cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("pattern")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon_path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon_url")),
                        (byte) cursor.getInt(cursor.getColumnIndexOrThrow("engine_id"))));
            }
        } finally {
            // Closing in finally releases the cursor even when a row fails to convert.
            cursor.close();
        }
        return engines;
    }

    /** Replaces the user's engines with the given list, then tells the callback. */
    public static synchronized void save(List<SearchEngine> engines, String userId, String locale,
            DatabaseCallback callback) {
        // For a null list nothing is touched and the callback gets false; an empty list deletes
        // the user's rows and reports true.
        boolean success = false;
        if (engines != null) {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                // Deleting and then inserting inside one transaction means a failure partway rolls
                // back to the old list instead of leaving it half replaced.
                db.delete(TABLE, "user_id = ?", new String[] {userId});
                for (int i = 0; i < engines.size(); i++) {
                    SearchEngine engine = engines.get(i);
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("locale", locale);
                    // position is the list index (the third engine gets 2), which load's ordering
                    // relies on.
                    values.put("position", i);
                    values.put("type", engine.engineType);
                    values.put("title", engine.title);
                    values.put("url", engine.url);
                    values.put("pattern", engine.pattern);
                    values.put("icon_path", engine.iconPath);
                    values.put("icon_url", engine.iconUrl);
                    values.put("engine_id", engine.engineId);
                    db.insert(TABLE, null, values);
                }
                db.setTransactionSuccessful();
                success = true;
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached and
                // otherwise rolls back; an exception then propagates, so the callback is not
                // called.
                db.endTransaction();
            }
        }
        if (callback != null) {
            callback.onComplete(success);
        }
    }
}
