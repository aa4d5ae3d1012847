package com.baidu.browser.framework.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.util.DeviceInfo;

/**
 * The saved pages (bookmarks and the like) the search box looks in: the "bookmark" table, one
 * row per page with its title, address, kind (1 for a bookmark), visits and date.
 */
public final class SearchHistoryDb {

    private static SearchHistoryDb instance;

    public final SQLiteDatabase db;

    private SearchHistoryDb() {
        db = new SQLiteOpenHelper(DeviceInfo.context(), "search_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, url TEXT, type INTEGER, visits INTEGER, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized SearchHistoryDb getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDb();
        }
        return instance;
    }

    /** Whether the page at url (shown under title) is saved; the address decides. */
    public boolean hasEntry(String url, String title) {
        Cursor cursor = db.query("bookmark", new String[] {"_id"}, "url = ?", new String[] {url},
                null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
