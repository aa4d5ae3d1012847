/*
 * Reads and writes the home page's card rows in the "homepage" table, with every query filtering
 * on the current country code in the lang column. A lazily created singleton holds one writable
 * database; query helpers build parameterised selections and get lists back through CardConfig,
 * while inserts, updates and deletes can post message 1024 to the browser activity's UI handler so
 * the page redraws. loadCards is the main entry: it seeds default cards the first time a country
 * has none, otherwise it rebuilds the list, reconciles it with subscriptions when they are
 * enabled, normalises it and saves it on a background task. The dirty flag, raised by deletes,
 * stops an emptied list from being seeded again.
 */
package com.baidu.browser.homepage.card;

import static com.baidu.browser.homepage.card.CardColumns.date;
import static com.baidu.browser.homepage.card.CardColumns.lang;
import static com.baidu.browser.homepage.card.CardColumns.parent;
import static com.baidu.browser.homepage.card.CardColumns.position;
import static com.baidu.browser.homepage.card.CardColumns.title;
import static com.baidu.browser.homepage.card.CardColumns.type;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.content.subscription.SubscriptionData;
import com.baidu.browser.content.subscription.SubscriptionItem;
import com.baidu.browser.framework.database.DatabaseHelper;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.Logger;
import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CardManager {
    /**
     * Created on the first getInstance call; the class-level lock there keeps two threads from
     * each creating a manager.
     */
    private static CardManager instance = null;
    public SQLiteDatabase database = null;
    /**
     * Set to true by deleteCard and deleteSiteCard and never reset here; while it is true,
     * loadCards will not seed default cards into an empty list, so a user who removed every card
     * keeps an empty page.
     */
    public boolean dirty = false;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * Does nothing when there is no activity or no handler, so changes made at such a time produce
     * no redraw message.
     */
    public static void notifyCardsChanged() {
        if (BrowserActivity.activityInstance != null) {
            Handler uiHandler = BrowserActivity.activityInstance.uiHandler;
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1024);
            }
        }
    }

    // Same message as notifyCardsChanged, tagged with arg1 = 1027
    static void notifyCardsUpdated() {
        if (BrowserActivity.activityInstance != null) {
            Handler uiHandler = BrowserActivity.activityInstance.uiHandler;
            if (uiHandler != null) {
                Message message = new Message();
                message.what = 1024;
                message.arg1 = 1027;
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Opens the writable database once; every method of this class uses that handle.
     */
    private CardManager() {
        this.database = DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns null rather than an empty list when no row matches or the query throws, so callers
     * must check for null; orderBy is a column list passed straight into the SQL.
     */
    private List<CardItem> queryCards(String selection, String[] selectionArgs, String orderBy) {
        List<CardItem> retList = null;
        Cursor cursor = null;
        try {
            cursor = this.database.query("homepage", null, selection, selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                retList = CardConfig.readCards(cursor);
                // the cursor is not closed here once it has been read
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                CardConfig.closeCursor(cursor);
            }
        }
        return retList;
    }

    /**
     * Keeps, in their original order and in a new list, the cards of srcCards whose metadata
     * matches no card of targetCards; if either list is null, srcCards itself comes back
     * unchanged.
     */
    private static List<CardItem> excludeCards(List<CardItem> srcCards, List<CardItem> targetCards) {
        if (targetCards != null && srcCards != null) {
            List<CardItem> result = new ArrayList<CardItem>();
            for (int i = 0; i < srcCards.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < targetCards.size(); j++) {
                    if (CardConfig.isSameMetadata(srcCards.get(i).metadata, targetCards.get(j).metadata)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    result.add(srcCards.get(i));
                }
            }
            return result;
        } else {
            return srcCards;
        }
    }

    /**
     * list2's cards replace the list1 cards with the same metadata and are appended after the
     * rest, then any card matching list3 is dropped. Example: list1 [A, B, C] and list2 [B2, D],
     * where B2 shares B's metadata, give [A, C, B2, D], and that stays when list3 is null. A null
     * list1 yields null.
     */
    private static List<CardItem> mergeCards(List<CardItem> list1, List<CardItem> list2, List<CardItem> list3) {
        if (list1 == null) {
            return null;
        }
        List<CardItem> result = list1;
        if (list2 != null) {
            result = excludeCards(list1, list2);
            result.addAll(list2);
        }
        if (list3 != null) {
            result = excludeCards(result, list3);
        }
        if (result != null) {
            // Only the first card of type 7 is removed; any later ones stay.
            int deleteIndex = -1;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).type == 7) {
                    deleteIndex = i;
                    break;
                }
            }
            if (deleteIndex != -1) {
                result.remove(deleteIndex);
            }
        } else {
            result = null;
        }
        if (result == null) {
            return null;
        }
        // Every type 2 card is removed, and the remaining cards are flattened to top level with
        // positions 0..n-1, so [A, C, B2, D] get 0, 1, 2 and 3.
        Iterator<CardItem> itr = result.iterator();
        while (itr.hasNext()) {
            if (itr.next().type == 2) {
                itr.remove();
            }
        }
        for (int i = 0; i < result.size(); i++) {
            CardItem card = result.get(i);
            card.position = i;
            card.parentId = 0;
        }
        return result;
    }

    /**
     * The write runs on a TaskExecutor thread, so the list loadCards returns can be used before
     * the save has finished.
     */
    private void saveCards(List<CardItem> list) {
        TaskExecutor.execute(new CardSaveTask(this, list));
    }

    /**
     * Drops each card whose metadata equals the key of a subscription with any status other than
     * "U"; cards that match only "U" subscriptions, or none, are kept. A null list gives null,
     * which then makes mergeCards return null.
     */
    private static List<CardItem> excludeSubscribed(List<CardItem> cardItems, List<SubscriptionItem> subscribedItems) {
        if (subscribedItems == null || cardItems == null) {
            return null;
        }
        List<CardItem> result = new ArrayList<CardItem>();
        for (int i = 0; i < cardItems.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < subscribedItems.size(); j++) {
                if (CardConfig.isSameMetadata(cardItems.get(i).metadata, subscribedItems.get(j).key) &&
                        !subscribedItems.get(j).status.equals("U")) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                result.add(cardItems.get(i));
            }
        }
        return result;
    }

    /**
     * Builds a card through CardConfig.toCardItem for each "U" subscription whose key matches no
     * existing card's metadata; subscriptions already shown as cards are skipped, and null input
     * gives null.
     */
    private static List<CardItem> collectNewCards(List<CardItem> cards, List<SubscriptionItem> subsItems) {
        if (subsItems == null || cards == null) {
            return null;
        }
        List<CardItem> result = new ArrayList<CardItem>();
        for (int i = 0; i < subsItems.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < cards.size(); j++) {
                if (CardConfig.isSameMetadata(cards.get(j).metadata, subsItems.get(i).key)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                SubscriptionItem subsItem = subsItems.get(i);
                if (subsItem.status.equals("U")) {
                    result.add(CardConfig.toCardItem(subsItem));
                }
            }
        }
        return result;
    }

    /**
     * Selects every row of the country except types -1 and 2, ordered by position.
     */
    private final List<CardItem> queryAllCards() {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        StringBuffer buf = new StringBuffer();
        buf.append(lang.name()).append("=?").append(" AND ");
        buf.append(type.name()).append("<>?").append(" AND ");
        buf.append(type.name()).append("<>?");
        return queryCards(buf.toString(), new String[]{countryCode, "-1", "2"}, position.name());
    }

    /**
     * Matches types 1 and 11 at any parent level.
     */
    public final List<CardItem> queryFolderCards() {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        StringBuffer buf = new StringBuffer();
        buf.append(lang.name()).append("=?").append(" AND ").append("(");
        buf.append(type.name()).append("=?").append(" OR ");
        buf.append(type.name()).append("=? ").append(") ");

        return queryCards(buf.toString(), new String[]{countryCode, "1", "11"}, position.name());
    }

    /**
     * MAX always yields exactly one row, so moveToFirst succeeds even when the country has no
     * cards.
     */
    public final int queryMaxPosition() {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        Cursor cursor = this.database.rawQuery("select MAX(" + position + ") FROM homepage WHERE " +
                lang.name() + "=?", new String[]{countryCode});

        cursor.moveToFirst();
        int position = cursor.getInt(0);
        cursor.close();
        return position;
    }

    /**
     * A failed insert is logged and returns 0; the change message is posted only for a positive
     * row id and only when isNeedUpdate is true.
     */
    public final long insertCard(CardItem card, boolean isNeedUpdate) {
        ContentValues values = CardConfig.toContentValues(card);
        long id = 0;
        try {
            id = this.database.insertOrThrow("homepage", null, values);
        } catch (Exception e) {
            Logger.log("insert..." + e.getMessage());
        }
        if (id > 0 && isNeedUpdate) {
            notifyCardsChanged();
        }
        return id;
    }

    /**
     * Reads the first column of the first row as a long; -1 means no row or an error, which the
     * count-based callers treat as not found.
     */
    final long queryLong(String sql, String[] selectionArgs) {
        long result = -1;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CardConfig.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns the direct children of parentId for the country, sorted by position and, where
     * positions are equal, newest date first.
     */
    public final List<CardItem> queryChildren(long parentId) {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        StringBuffer buf = new StringBuffer();
        buf.append(lang.name()).append("=?").append(" AND ");
        buf.append(parent.name()).append("=?");

        return queryCards(buf.toString(), new String[]{countryCode, String.valueOf(parentId)},
                          position.name() + " , " + date.name() + " desc");
    }

    public final void updateCardInTransaction(CardItem card) {
        CardConfig.runInTransaction(new CardUpdateTransaction(this, card), this.database);
    }

    /**
     * Counts type 2 rows of the country whose title equals folderName exactly.
     */
    public final boolean folderNameExists(String folderName) {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        long count = queryLong("select count(*) from homepage where " + lang.name() + "=? AND " + type.name() + "=? AND " + title.name() + "=?",
                      new String[]{countryCode,
                                   "2",
                                   folderName});
        new StringBuilder("isFolderNameExist...folderName..").append(folderName).append(", count =").append(count);
        return count > 0;
    }

    /**
     * Updates the row whose _id equals card.id with all the values from toContentValues; the count
     * is 0 if no row matched or the update threw, and the message is still posted when
     * isNeedUpdate is true.
     */
    public final int updateCard(CardItem card, boolean isNeedUpdate) {
        ContentValues values = CardConfig.toContentValues(card);
        int result = 0;
        try {
            result = this.database.update("homepage", values, CardColumns._id + "=?", new String[]{String.valueOf(card.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNeedUpdate) {
            notifyCardsChanged();
        }
        return result;
    }

    public final List<CardItem> querySiteCards() {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        StringBuffer buf = new StringBuffer();
        buf.append(lang.name()).append("=?").append(" AND ");
        buf.append(type.name()).append("=? ");
        return queryCards(buf.toString(), new String[]{countryCode, "1"}, position.name());
    }

    /**
     * The argument is converted through CardConfig.toMetadata before it is matched against type 1
     * rows.
     */
    public final boolean siteCardExists(String metadata) {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        long count = queryLong("select count(*) from homepage where " + lang.name() + "=? AND " + type.name() + "=? AND " + CardColumns.metadata.name() + "=? ", new String[]{countryCode, "1", CardConfig.toMetadata(metadata)});
        new StringBuilder("isSiteCardExist...url..").append(metadata).append(", count =").append(count);
        return count > 0;
    }

    /**
     * Deleting a type 2 card also deletes the rows whose parent is its id, one level deep; rows
     * nested under those children are not matched by this clause.
     */
    public final int deleteCard(CardItem card, boolean isNeedUpdate) {
        int delete = 0;
        int type = card.type;
        String strId = String.valueOf(card.id);
        try {
            // dirty is raised before the delete runs, so it stays set even if the delete throws.
            this.dirty = true;
            if (type == 2) {
                delete = this.database.delete("homepage", CardColumns._id + "=? OR " + parent + "=?", new String[]{strId, strId});
            } else {
                delete = this.database.delete("homepage", CardColumns._id + "=?", new String[]{strId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNeedUpdate) {
            notifyCardsChanged();
        }
        return delete;
    }

    /**
     * Removes type 1 rows of the country whose metadata equals the argument as given, and posts
     * the change message even when nothing was deleted.
     */
    public final int deleteSiteCard(String metadata) {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        String whereClause = lang.name() + "=? AND " + type.name() + "=? AND " + CardColumns.metadata.name() + "=?";
        String[] whereArgs = new String[]{countryCode, "1", metadata};
        int delete = 0;
        try {
            this.dirty = true;
            delete = this.database.delete("homepage", whereClause, whereArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        notifyCardsChanged();
        return delete;
    }

    /**
     * Same filter as queryAllCards, with the two excluded types passed in the other order.
     */
    public final List<CardItem> queryVisibleCards() {
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        StringBuffer buf = new StringBuffer();
        buf.append(lang.name()).append("=?").append(" AND ");
        buf.append(type.name()).append("<>?").append(" AND ");
        buf.append(type.name()).append("<>?");
        return queryCards(buf.toString(), new String[]{countryCode, "2", "-1"}, position.name());
    }

    public final List<CardItem> loadCards() {
        List<CardItem> retList = queryAllCards();
        AppPreferences pref = AppPreferences.getInstance();
        pref.open();
        String countryCode = AppPreferences.getInstance().getCountryCode(false);
        // The key_card_init_ preference for the country records whether default seeding succeeded;
        // a key that is present but false counts as a failed init.
        boolean hasCountryCode = pref.isKeyPresent("key_card_init_" + countryCode);
        boolean initCode = pref.getBoolean("key_card_init_" + countryCode, false);
        boolean isInitFail = hasCountryCode && !initCode;
        // The rebuild branch below runs only for a non-empty list, a country that is not special
        // and no failed init; every other case comes here.
        if (isInitFail ||
                CardConfig.isSpecialCountry(countryCode) ||
                retList == null ||
                retList.size() <= 0) {
            // Seeding happens only when the list is empty and no card has been deleted in this
            // process; a special country or a failed init that already has cards returns the
            // queried list as it is.
            if ((retList == null || retList.size() == 0) && !this.dirty) {
                new StringBuilder("query ,isLangInit = ").append(initCode).append(", countryCode =").append(countryCode);
                // A country that was already seeded keeps its empty list instead of being seeded
                // again.
                if (initCode) {
                    return retList;
                }
                // 没有初始化，进行默认卡片初始化
                CardConfig.initDefaultCards(this.database, BdApplication.getInstance(), "homepage", false);
                if (!CardConfig.isSpecialCountry(countryCode)) {
                    pref.putBoolean("key_card_update_first" + countryCode, true);
                    pref.close();
                }
                retList = queryAllCards();
            }
        } else {
            pref.putBoolean("key_card_update_first" + countryCode, true);
            pref.close();
            String country;
            if (CardConfig.isSubscriptionEnabled()) {
                country = AppPreferences.getInstance().getCountryCode(false);
                // Unlike queryAllCards, this query keeps type 2 rows, and mergeCards removes them
                // afterwards.
                retList = queryCards(lang.name() + "=? AND " + type.name() + "<>?", new String[]{country, "-1"}, position.name());
                if (retList != null && retList.size() != 0) {
                    // The persisted cards form the base, less those a subscription took off;
                    // the sites of newly selected "U" subscriptions are added after them.
                    List<SubscriptionItem> subscribedItems = SubscriptionData.getInstance().getItems(1);
                    // Example: cards [A, B] with subscriptions B of a status other than "U" and E
                    // with "U" give persistItems [A] and newSelectedItems [E], which merge into
                    // [A, E] at positions 0 and 1.
                    List<CardItem> persistItems = excludeSubscribed(retList, subscribedItems);
                    List<CardItem> newSelectedItems = collectNewCards(retList, subscribedItems);
                    List<CardItem> mergedCards = mergeCards(persistItems, newSelectedItems, null);
                    retList = CardConfig.normalizeCards(mergedCards);
                    saveCards(retList);
                }
            } else {
                country = AppPreferences.getInstance().getCountryCode(false);
                // Without subscriptions only top-level rows (parent 0) are loaded, so cards inside
                // folders are left out of the list that is normalised and saved.
                retList = queryCards(lang.name() + "=? AND " + parent.name() + "=?"
                                     + " AND " + type.name() + "<>?" + " AND " + type.name() + "<>?",
                                     new String[]{country, "0", "-1", "2"}, position.name());
                retList = CardConfig.normalizeCards(retList);
                saveCards(retList);
            }
        }
        return retList;
    }
}
