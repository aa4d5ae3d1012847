/*
 * Reads and writes the subscription table through DatabaseHelper's shared writable database, and
 * every query and delete is limited to the language that AppPreferences reports at call time.
 * getItems and getContentItems go through query; setContentItems clears rows and then inserts;
 * removeItem, removeByUrl and delete remove rows. getList and its typed wrappers read the offered
 * cards from a bundled JSON asset, not from the database. Database failures are logged and become
 * empty lists or a count of 0 instead of being thrown.
 */
package com.baidu.browser.content.subscription;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.framework.database.DatabaseHelper;
import com.baidu.browser.homepage.card.SubscriptionColumns;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions, kept in the "subscription" table of the browser database, per
 * language.
 */
public final class SubscriptionData {

    private static final String TABLE = "subscription";

    /**
     * Created lazily under the class lock in getInstance; the object holds no state, so all data
     * lives in the database and the asset.
     */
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

    /**
     * Read anew on each call, so a language change between a read and a write makes them touch
     * different rows.
     */
    private static String language() {
        return AppPreferences.getInstance().getLanguage(false);
    }

    /** The current language's subscriptions of the card type, in the order they were made. */
    public List<SubscriptionItem> getItems(int type) {
        // query appends the language condition; for type 5 the selection becomes type=? AND lang=?
        // with the arguments "5" and the current language.
        return query(SubscriptionColumns.type + "=?", String.valueOf(type));
    }

    /** The current language's subscriptions of content cards (all types but sites). */
    public List<SubscriptionItem> getContentItems() {
        return query(SubscriptionColumns.type + "<>?", "1");
    }

    /** Puts the items in place of the current language's content card subscriptions. */
    public void setContentItems(List<SubscriptionItem> items) {
        // Only the current language's rows of types other than 1 are cleared; type 1 rows and rows
        // of other languages stay.
        delete(SubscriptionColumns.type + "<>? AND " + SubscriptionColumns.lang + "=?",
                new String[]{"1", language()});
        for (SubscriptionItem item : items) {
            ContentValues values = new ContentValues();
            values.put(SubscriptionColumns.key.name(), item.key);
            values.put(SubscriptionColumns.title.name(), item.title);
            values.put(SubscriptionColumns.data.name(), item.url);
            values.put(SubscriptionColumns.type.name(), item.type);
            values.put(SubscriptionColumns.status.name(), item.status);
            values.put(SubscriptionColumns.lang.name(), language());
            // Each insert is tried on its own: a failing row is logged and the remaining items are
            // still inserted.
            try {
                database().insertOrThrow(TABLE, null, values);
            } catch (RuntimeException e) {
                Logger.error("subscriptions", e);
            }
        }
    }

    /**
     * The cards of the type that the subscription screen offers, from the asset
     * data/subscriptions.json (an object of card type to a list of {key, title, url, status}; "U"
     * marks the ones subscribed to at first).
     */
    public List<SubscriptionItem> getList(int type) {
        List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();
        // The asset is read and parsed again on every call; a null text yields an empty list.
        String text = AssetUtils.readAsset(BdApplication.getAppContext(), "data/subscriptions.json");
        try {
            // optJSONArray gives null when the type has no key, and the loop condition then
            // returns an empty list; for example, getList(20) without a "20" entry returns [].
            JSONArray array = text == null ? null : new JSONObject(text).optJSONArray(String.valueOf(type));
            for (int i = 0; array != null && i < array.length(); i++) {
                // A malformed entry throws JSONException, which ends the loop, but the items
                // parsed before it are still returned.
                JSONObject object = array.getJSONObject(i);
                SubscriptionItem item = new SubscriptionItem();
                item.key = object.optString("key");
                item.title = object.optString("title");
                item.url = object.optString("url");
                item.type = type;
                item.status = object.optString("status");
                items.add(item);
            }
        } catch (JSONException e) {
            Logger.error("subscription list", e);
        }
        return items;
    }

    /**
     * Each of these wrappers is getList with a fixed card type, 14 through 22.
     */
    public List<SubscriptionItem> getPromotionList() {
        return getList(14);
    }

    public List<SubscriptionItem> getClipList() {
        return getList(15);
    }

    public List<SubscriptionItem> getRecommendList() {
        return getList(16);
    }

    public List<SubscriptionItem> getHotWordList() {
        return getList(17);
    }

    public List<SubscriptionItem> getFootballList() {
        return getList(18);
    }

    public List<SubscriptionItem> getMemeList() {
        return getList(19);
    }

    public List<SubscriptionItem> getTemplate1List() {
        return getList(20);
    }

    public List<SubscriptionItem> getTemplate2List() {
        return getList(21);
    }

    public List<SubscriptionItem> getTemplate3List() {
        return getList(22);
    }

    private List<SubscriptionItem> query(String selection, String arg) {
        List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();
        Cursor cursor = null;
        try {
            // The language condition is added here for every caller, and rows are sorted by _id
            // ascending.
            cursor = database().query(TABLE, null, selection + " AND "
                    + SubscriptionColumns.lang + "=?", new String[]{arg, language()},
                    null, null, SubscriptionColumns._id.name());
            while (cursor.moveToNext()) {
                SubscriptionItem item = new SubscriptionItem();
                // Columns are looked up by name on each row, and the url is taken from the data
                // column.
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
        // Key, type and language must all match; the type is bound as a string argument.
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
            // Returns the number of rows removed, or 0 when the delete throws, so a result of 0
            // does not tell "no match" apart from a failure.
            return database().delete(TABLE, whereClause, whereArgs);
        } catch (RuntimeException e) {
            Logger.error("subscriptions", e);
            return 0;
        }
    }
}
