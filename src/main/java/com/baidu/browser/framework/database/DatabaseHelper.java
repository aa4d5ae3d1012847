/*
 * Gives the app one shared SQLite database, browser.db at schema version 1, through a lazily
 * created singleton, and creates its four tables when the file is first made. Callers get the
 * helper from getInstance() and then ask it for a readable or writable database.
 */
package com.baidu.browser.framework.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.browser.util.DeviceInfo;

/**
 * The browser's database ("browser.db"): the splash ads ("splash"), the home page cards
 * ("homepage"), the subscriptions ("subscription") and the most-visited sites ("most_visit").
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper() {
        super(DeviceInfo.context(), "browser.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance() {
        // Built on the first call and kept afterwards; synchronized so two threads cannot each
        // build their own helper.
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when browser.db does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // the splash columns are read by position, in this order
        db.execSQL("CREATE TABLE splash(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE,"
                + " url TEXT, type INTEGER, s_time INTEGER, start_time INTEGER, end_time INTEGER,"
                + " md5 TEXT, ads_url TEXT, ads_button_text TEXT, is_redirect INTEGER)");
        db.execSQL("CREATE TABLE homepage(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " title TEXT, url TEXT, metadata TEXT, icon_key TEXT, parent INTEGER DEFAULT 0,"
                + " date INTEGER, status INTEGER, position INTEGER, custom_icon TEXT,"
                + " default_icon TEXT, lang TEXT)");
        db.execSQL("CREATE TABLE subscription(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT,"
                + " title TEXT, data TEXT, type INTEGER, status TEXT, lang TEXT)");
        db.execSQL("CREATE TABLE most_visit(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " url TEXT, folder TEXT, visits INTEGER DEFAULT 0)");
    }

    /**
     * Called only when the constructor's version exceeds the file's own; with the version fixed at
     * 1, a file made by onCreate never reaches it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
