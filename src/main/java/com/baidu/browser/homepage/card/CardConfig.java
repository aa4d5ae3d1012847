package com.baidu.browser.homepage.card;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.content.subscription.SubscriptionData;
import com.baidu.browser.content.subscription.SubscriptionItem;
import com.baidu.browser.inter.BdApplication;

import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.Logger;
import com.baidu.global.util.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page cards' configuration: which card kinds the home page and the subscription
 * screen offer. Each kind is on unless the server's switch config turns it off ("card_<kind>"
 * set to 0). It also holds the helpers that read, write and compare the cards' rows.
 */
public final class CardConfig {

    private CardConfig() {
    }

    private static boolean isOn(String kind) {
        return SwitchConfig.getInstance().store.getInt("card_" + kind, 1) == 1;
    }

    /** Whether the home page shows cards at all. */
    public static boolean isHomepageCardEnabled() {
        return isOn("homepage");
    }

    /** Whether cards can be subscribed to from the subscription screen. */
    public static boolean isSubscriptionEnabled() {
        return isOn("subscription");
    }

    /** Whether the navigation data is refreshed at start. */
    public static boolean isNaviActive() {
        return isOn("navi");
    }

    public static boolean isNewsSupported() {
        return isOn("news");
    }

    public static boolean isHotWordEnabled() {
        return isOn("hotword");
    }

    public static boolean isSitesEnabled() {
        return isOn("sites");
    }

    public static boolean isVideoEnabled() {
        return isOn("video");
    }

    public static boolean isEcommerceEnabled() {
        return isOn("ecommerce");
    }

    public static boolean isLotteryEnabled() {
        return isOn("lottery");
    }

    public static boolean isClipEnabled() {
        return isOn("clip");
    }

    public static boolean isRecommendEnabled() {
        return isOn("recommend");
    }

    public static boolean isFootballEnabled() {
        return isOn("football");
    }

    public static boolean isMemeEnabled() {
        return isOn("meme");
    }

    /**
     * The cards the app brings along (asset data/homepage_cards.json, a list of {type, title,
     * url, key}), in their order, for the current country; an empty list when it can't be read.
     */
    public static List<CardItem> loadBundledCards(Context context) {
        List<CardItem> cards = new ArrayList<CardItem>();
        String text = AssetUtils.readAsset(context, "data/homepage_cards.json");
        if (text == null) {
            return cards;
        }
        String country = AppPreferences.getInstance().getCountryCode(false);
        long now = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject card = array.getJSONObject(i);
                String url = card.optString("url");
                cards.add(new CardItem(-1, card.optInt("type", 1), card.optString("title"), url,
                        toMetadata(url), card.optString("key"), 0, now, 0, i, "", country));
            }
        } catch (JSONException e) {
            Logger.error("bundled cards", e);
        }
        return cards;
    }

    /** A site address in the form cards are compared by: no scheme, no "www.", no trailing "/". */
    public static String toMetadata(String url) {
        if (url == null) {
            return "";
        }
        String metadata = url.trim().toLowerCase();
        int scheme = metadata.indexOf("://");
        if (scheme >= 0) {
            metadata = metadata.substring(scheme + 3);
        }
        if (metadata.startsWith("www.")) {
            metadata = metadata.substring(4);
        }
        while (metadata.endsWith("/")) {
            metadata = metadata.substring(0, metadata.length() - 1);
        }
        return metadata;
    }

    /** Whether two card addresses or keys stand for the same thing (see toMetadata). */
    public static boolean isSameMetadata(String metadata1, String metadata2) {
        return !TextUtils.isEmpty(metadata1) && !TextUtils.isEmpty(metadata2)
                && toMetadata(metadata1).equals(toMetadata(metadata2));
    }

    /**
     * A country the app can't tell (no SIM country, no locale region): its cards are used as
     * stored, never merged by country with the bundled set and the subscriptions.
     */
    public static boolean isSpecialCountry(String countryCode) {
        return TextUtils.isEmpty(countryCode);
    }

    /** Reads the cards of the rows from the cursor's current row on, then closes the cursor. */
    public static List<CardItem> readCards(Cursor cursor) {
        List<CardItem> cards = new ArrayList<CardItem>();
        try {
            do {
                CardItem card = new CardItem(
                        cursor.getLong(cursor.getColumnIndex(CardColumns._id.name())),
                        cursor.getInt(cursor.getColumnIndex(CardColumns.type.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.title.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.url.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.metadata.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.icon_key.name())),
                        0,
                        cursor.getLong(cursor.getColumnIndex(CardColumns.date.name())),
                        cursor.getInt(cursor.getColumnIndex(CardColumns.status.name())),
                        cursor.getInt(cursor.getColumnIndex(CardColumns.position.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.custom_icon.name())),
                        cursor.getString(cursor.getColumnIndex(CardColumns.lang.name())));
                card.parentId = cursor.getLong(cursor.getColumnIndex(CardColumns.parent.name()));
                card.defaultIconUrl = cursor.getString(cursor.getColumnIndex(CardColumns.default_icon.name()));
                cards.add(card);
            } while (cursor.moveToNext());
        } finally {
            closeCursor(cursor);
        }
        return cards;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** The card's row values, all columns but the id. */
    public static ContentValues toContentValues(CardItem card) {
        ContentValues values = new ContentValues();
        values.put(CardColumns.type.name(), card.type);
        values.put(CardColumns.title.name(), card.title);
        values.put(CardColumns.url.name(), card.url);
        values.put(CardColumns.metadata.name(), card.metadata);
        values.put(CardColumns.icon_key.name(), card.iconKey);
        values.put(CardColumns.parent.name(), card.parentId);
        values.put(CardColumns.date.name(), card.date);
        values.put(CardColumns.status.name(), card.status);
        values.put(CardColumns.position.name(), card.position);
        values.put(CardColumns.custom_icon.name(), card.customIconUrl);
        values.put(CardColumns.default_icon.name(), card.defaultIconUrl);
        values.put(CardColumns.lang.name(), card.lang);
        return values;
    }

    /**
     * A new card (no row yet) for a subscription, for the current country: a content card keeps
     * the subscription's key as its custom icon.
     */
    public static CardItem toCardItem(SubscriptionItem item) {
        return new CardItem(-1, item.type, item.title, item.url, item.key, "", 0,
                System.currentTimeMillis(), 0, 0, item.type == 1 ? "" : item.key,
                AppPreferences.getInstance().getCountryCode(false));
    }

    /**
     * Runs the transaction's writes in one database transaction, kept when execute returns true;
     * a write that throws undoes them all.
     */
    static void runInTransaction(DbTransaction transaction, SQLiteDatabase database) {
        database.beginTransaction();
        try {
            if (transaction.execute(database)) {
                database.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            Logger.error("card transaction", e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Puts the bundled cards into the table for the current country, in one transaction, and
     * records in the preferences opened by the caller whether that worked ("key_card_init_" and
     * the country). notify tells the home page afterwards.
     */
    public static void initDefaultCards(SQLiteDatabase database, BdApplication app, String table,
            boolean notify) {
        List<CardItem> cards = loadBundledCards(app);
        boolean done = false;
        database.beginTransaction();
        try {
            for (CardItem card : cards) {
                database.insertOrThrow(table, null, toContentValues(card));
            }
            database.setTransactionSuccessful();
            done = !cards.isEmpty();
        } catch (RuntimeException e) {
            Logger.error("default cards", e);
        } finally {
            database.endTransaction();
        }
        AppPreferences.getInstance().putBoolean(
                "key_card_init_" + AppPreferences.getInstance().getCountryCode(false), done);
        if (notify) {
            CardManager.notifyCardsChanged();
        }
    }

    /**
     * The cards in order with each site once (a later card for the same site is dropped) and
     * their positions numbered 0, 1, 2... with no gaps. Null stays null.
     */
    public static List<CardItem> normalizeCards(List<CardItem> cards) {
        if (cards == null) {
            return null;
        }
        List<CardItem> result = new ArrayList<CardItem>();
        for (CardItem card : cards) {
            boolean repeated = false;
            for (CardItem kept : result) {
                if (isSameMetadata(kept.metadata, card.metadata)) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                card.position = result.size();
                result.add(card);
            }
        }
        return result;
    }

    static void postTask(Runnable task, SQLiteDatabase database) {
        execute(task, database);
    }

    /**
     * Before the subscription screen's site cards are saved: numbers their positions in the
     * list's order and drops the site subscriptions that none of them stands for any more, so
     * that the next load brings no card back that the user took off.
     */
    public static void syncCards(List<CardItem> cards) {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).position = i;
        }
        SubscriptionData data = SubscriptionData.getInstance();
        for (SubscriptionItem item : data.getItems(1)) {
            boolean kept = false;
            for (CardItem card : cards) {
                kept |= isSameMetadata(card.metadata, item.key);
            }
            if (!kept) {
                data.removeItem(item.key, 1);
            }
        }
    }

    /** Runs the task off the UI thread, its writes to the database in one transaction. */
    public static void execute(final Runnable task, final SQLiteDatabase database) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                database.beginTransaction();
                try {
                    task.run();
                    database.setTransactionSuccessful();
                } catch (RuntimeException e) {
                    Logger.error("card task", e);
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /** The kind of icon a card shows: 0 a site's home icon, 1 a subscription's icon. */
    public static int getIconType(CardItem card) {
        return card.type == 1 ? 0 : 1;
    }

    /** The icon's size in pixels for the kind: 48dp for a site's, 40dp for a subscription's. */
    public static int getIconSize(int iconType) {
        float density = BdApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) ((iconType == 0 ? 48 : 40) * density);
    }

    /** A deleted card shrinks and fades out. */
    public static Animation createRemoveAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(300);
        return set;
    }
}
