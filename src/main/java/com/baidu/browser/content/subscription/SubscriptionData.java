package com.baidu.browser.content.subscription;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.framework.database.DatabaseHelper;
import com.baidu.browser.homepage.card.SubscriptionColumns;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions, kept in the "subscription" table of the browser database, per
 * language.
 */
public final class SubscriptionData {

    private static final String TABLE = "subscription";

    private static SubscriptionData instance;

    private SubscriptionData() {
    }

    public static synchronized SubscriptionData getInstance() {
        if (instance == null) {
            instance = new SubscriptionData();
        }
        return instance;
    }

    private static SQLiteDatabase database() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    private static String language() {
        return AppPreferences.getInstance().getLanguage(false);
    }

    /** The current language's subscriptions of the card type, in the order they were made. */
    public List<SubscriptionItem> getItems(int type) {
        List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();
        Cursor cursor = null;
        try {
            cursor = database().query(TABLE, null, SubscriptionColumns.type + "=? AND "
                    + SubscriptionColumns.lang + "=?", new String[]{String.valueOf(type), language()},
                    null, null, SubscriptionColumns._id.name());
            while (cursor.moveToNext()) {
                SubscriptionItem item = new SubscriptionItem();
                item.key = cursor.getString(cursor.getColumnIndex(SubscriptionColumns.key.name()));
                item.title = cursor.getString(cursor.getColumnIndex(SubscriptionColumns.title.name()));
                item.url = cursor.getString(cursor.getColumnIndex(SubscriptionColumns.data.name()));
                item.type = cursor.getInt(cursor.getColumnIndex(SubscriptionColumns.type.name()));
                item.status = cursor.getString(cursor.getColumnIndex(SubscriptionColumns.status.name()));
                items.add(item);
            }
        } catch (RuntimeException e) {
            Logger.error("subscriptions", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /** Drops the current language's subscription of the key and card type. */
    public void removeItem(String key, int type) {
        delete(SubscriptionColumns.key + "=? AND " + SubscriptionColumns.type + "=? AND "
                + SubscriptionColumns.lang + "=?", new String[]{key, String.valueOf(type), language()});
    }

    /** Drops the current language's subscriptions of the site address. */
    public void removeByUrl(String url) {
        delete(SubscriptionColumns.data + "=? AND " + SubscriptionColumns.lang + "=?",
                new String[]{url, language()});
    }

    /** Deletes the subscriptions the where clause selects; returns how many. */
    public int delete(String whereClause, String[] whereArgs) {
        try {
            return database().delete(TABLE, whereClause, whereArgs);
        } catch (RuntimeException e) {
            Logger.error("subscriptions", e);
            return 0;
        }
    }
}
