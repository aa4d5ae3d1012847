package com.baidu.browser.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.util.DeviceInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The keywords searched: the "search_record" table, one row per keyword (its text in "title"),
 * with the address of its results and the date of the last search.
 */
public final class SearchRecordDb {

    private static SearchRecordDb instance;

    public final SQLiteDatabase db;

    private SearchRecordDb() {
        db = new SQLiteOpenHelper(DeviceInfo.context(), "search_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, url TEXT, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized SearchRecordDb getInstance() {
        if (instance == null) {
            instance = new SearchRecordDb();
        }
        return instance;
    }

    /** Keeps a search of keyword, whose results are at url; a keyword searched again moves up. */
    public void add(String keyword, String url) {
        db.delete("search_record", "title = ?", new String[] {keyword});
        ContentValues values = new ContentValues();
        values.put("title", keyword);
        values.put("url", url);
        values.put("date", System.currentTimeMillis());
        db.insert("search_record", null, values);
    }

    /** Every search kept, the latest first. */
    public List<SearchRecord> getRecords() {
        return Arrays.asList(fromCursor(db.query("search_record", null, null, null, null, null,
                "date DESC")));
    }

    /** The rows of a search_record cursor, which is closed. */
    public static SearchRecord[] fromCursor(Cursor cursor) {
        try {
            SearchRecord[] records = new SearchRecord[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                SearchRecord record = new SearchRecord();
                record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                record.keyword = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                records[i++] = record;
            }
            return records;
        } finally {
            cursor.close();
        }
    }
}
