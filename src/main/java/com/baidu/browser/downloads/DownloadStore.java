package com.baidu.browser.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.util.DeviceInfo;

/**
 * The download records, one row a file, kept in the database "downloads.db" so that unfinished
 * downloads can be resumed after a restart. Columns: uri (where the file comes from; empty for a
 * file the app wrote itself), _data (the file's path), type, status (see DownloadStatus),
 * control, silent (1: no tip or notification), total_bytes, current_bytes, lastmod (ms),
 * referer (the page the download was started from, sent again when it is resumed).
 */
public final class DownloadStore extends SQLiteOpenHelper {

    static final String TABLE = "downloads";

    private static DownloadStore instance;

    private DownloadStore(Context context) {
        super(context, "downloads.db", null, 2);
    }

    public static synchronized DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore(DeviceInfo.context());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                + " _data TEXT, type INTEGER DEFAULT 1, status INTEGER, control INTEGER DEFAULT 0,"
                + " silent INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT -1,"
                + " current_bytes INTEGER DEFAULT 0, lastmod INTEGER, referer TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN referer TEXT");
    }

    /** Adds a record; returns its row id, or -1 when it could not be written. */
    public long insert(ContentValues values) {
        return getWritableDatabase().insert(TABLE, null, values);
    }

    void update(long id, ContentValues values) {
        getWritableDatabase().update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
    }

    void delete(long id) {
        getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(id) });
    }

    /** All records, oldest first. */
    Cursor queryAll() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }
}
