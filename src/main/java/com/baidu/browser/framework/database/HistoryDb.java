package com.baidu.browser.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.util.DeviceInfo;

/**
 * The browsing history: the "history" table, one row per page with its title, address, visits
 * and the date of the last visit.
 */
public final class HistoryDb {

    /** How many pages a history list shows unless it asks for another number. */
    public static final long defaultQueryLimit = 20L;

    private static HistoryDb instance;

    public final SQLiteDatabase db;

    private HistoryDb() {
        db = new SQLiteOpenHelper(DeviceInfo.context(), "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, url TEXT, visits INTEGER DEFAULT 0, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized HistoryDb getInstance() {
        if (instance == null) {
            instance = new HistoryDb();
        }
        return instance;
    }

    /** The latest pages first, at most limit of them (all for a negative limit). */
    public HistoryItem[] queryHistory(long limit) {
        return fromCursor(db.query("history", null, null, null, null, null, "date DESC",
                limit < 0 ? null : String.valueOf(limit)));
    }

    /** A visit to the page: its row gets the title, one more visit and now as its date. */
    public void addVisit(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("date", System.currentTimeMillis());
        if (db.update("history", values, "url = ?", new String[] {url}) > 0) {
            db.execSQL("UPDATE history SET visits = visits + 1 WHERE url = ?", new Object[] {url});
        } else {
            values.put("url", url);
            values.put("visits", 1);
            db.insert("history", null, values);
        }
    }

    public long getCount() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history", null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    /** The rows of a history cursor, which is closed. */
    public static HistoryItem[] fromCursor(Cursor cursor) {
        try {
            HistoryItem[] items = new HistoryItem[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                HistoryItem item = new HistoryItem();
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
}
