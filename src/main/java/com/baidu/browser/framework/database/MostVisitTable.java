package com.baidu.browser.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.homepage.visit.MostVisitItem;

/**
 * The most-visited sites ("most_visit" of the browser's database): title, address, the folder the
 * user put the site in ("" for none) and how often it was visited.
 */
public final class MostVisitTable {

    private MostVisitTable() {
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /** The sites in the folder, most visited first. */
    public static Cursor queryFolder(String folder) {
        return db().query("most_visit", null, "folder = ?", new String[] {folder}, null, null,
                "visits DESC");
    }

    /** The site of the cursor's row; index is its row in the cursor. */
    public static MostVisitItem fromCursor(Cursor cursor) {
        MostVisitItem item = new MostVisitItem();
        item.index = cursor.getPosition();
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.url = cursor.getString(cursor.getColumnIndex("url"));
        return item;
    }

    /** Removes the site from the most-visited sites. */
    public static void delete(String url) {
        db().delete("most_visit", "url = ?", new String[] {url});
    }

    /** Counts a visit of the site: its row gains a visit, or a row is made outside any folder. */
    public static void addVisit(String title, String url) {
        SQLiteDatabase db = db();
        db.execSQL("UPDATE most_visit SET visits = visits + 1, title = ? WHERE url = ?",
                new Object[] {title, url});
        if (DatabaseUtils.queryNumEntries(db, "most_visit", "url = ?", new String[] {url}) == 0) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("url", url);
            values.put("folder", "");
            values.put("visits", 1);
            db.insert("most_visit", null, values);
        }
    }
}
