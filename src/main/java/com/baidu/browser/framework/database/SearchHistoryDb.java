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

    /** The bookmarks, the most visited first, at most limit of them (all for a negative limit). */
    public BookmarkItem[] queryBookmarks(long limit) {
        return fromCursor(db.query("bookmark", null, "type=1", null, null, null,
                "visits DESC, date DESC", limit < 0 ? null : String.valueOf(limit)));
    }

    /** The rows of a bookmark cursor, which is closed. */
    public static BookmarkItem[] fromCursor(Cursor cursor) {
        try {
            BookmarkItem[] items = new BookmarkItem[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                item.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                items[i++] = item;
            }
            return items;
        } finally {
            cursor.close();
        }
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
