/*
 * Builds the search box's suggestion list from several sources and serves it to an Android list
 * view. Static helpers gather candidates from history, bookmarks, search records and the local app
 * suggestion config into a caller-supplied list, and `simplifyUrl` is the shared key for spotting
 * duplicates. `updateSuggestion` fills a 10-slot budget from `matchedItems` in a fixed type order,
 * adds or forwards network suggestions, sorts, and replaces `dataList`, which `getCount`,
 * `getItem` and `getView` read. Network requests go out through `requestNetSuggestions` with a
 * 2-second timer, and `onSuggestLoaded` posts the rebuild back to the UI thread. `keyword`,
 * `netSuggestions`, `dataList` and `timeoutTimer` are the state these paths share.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.baidu.browser.content.video.content.BdAsyncImageView;
import com.baidu.browser.core.widget.BaseListAdapter;
import com.baidu.browser.framework.database.BookmarkItem;
import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.framework.database.HistoryItem;
import com.baidu.browser.framework.database.SearchHistoryDb;
import com.baidu.browser.framework.database.SearchRecord;
import com.baidu.browser.framework.database.SearchRecordDb;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.searchbox.provider.DefaultSuggestProvider;
import com.baidu.browser.searchbox.provider.SuggestProvider;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UrlUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchSuggestAdapter extends BaseListAdapter implements Filterable, SuggestResultListener {
    private Context context;

    /**
     * Created on the first `getFilter` call and reused afterwards.
     */
    private SuggestFilter filter;
    /**
     * Read without a null check by `updateSuggestion`, `updateMatchedItemForNull` and `getView`,
     * so it must be set before any of them runs.
     */
    public SuggestEventListener eventListener;
    /**
     * Rows the list view shows; `updateSuggestion` swaps in a new plain `ArrayList`, while
     * `loadDefaultList` clears and refills the current one in place.
     */
    List<SuggestItem> dataList;
    /**
     * Candidate pool that `addItemsOfType` copies from by type; nothing in this class adds to it.
     */
    List<SuggestItem> matchedItems = Collections.synchronizedList(new ArrayList<SuggestItem>());
    /**
     * Never null once the constructor finishes; a failed load leaves it empty.
     */
    List<BdSuggestData> localSuggestions;
    /**
     * Created on the first network request and reused for every later one.
     */
    NetSuggestTask netSuggestTask;
    /**
     * Current input; `loadDefaultList` sets it to null, and `getView` replaces it with its
     * lower-case form.
     */
    String keyword;
    /**
     * While true, `updateSuggestion` returns without doing anything.
     */
    boolean paused = false;
    private Handler uiHandler = new Handler();
    /**
     * Cleared at the start of each request and replaced wholesale by the list `onSuggestLoaded`
     * receives.
     */
    ArrayList<String> netSuggestions = new ArrayList<String>();
    /**
     * Only the first prefix that matches is stripped, both in `simplifyUrl` and in
     * `highlightMatch`.
     */
    private String[] hostPrefixes = {"www.", "m.", "3g.", "wap."};
    /**
     * Posted by `onSuggestLoaded`; `updateSuggestion` removes any pending copy so one result does
     * not trigger a second rebuild.
     */
    private Runnable updateRunnable = new SuggestUpdateRunnable(this);
    /**
     * Stamped when a network request is sent; here it feeds only the elapsed time in the
     * `updateSuggestion` log string.
     */
    long requestTime = System.currentTimeMillis();
    SuggestCallback callback;
    Handler messageHandler = new SuggestHandler(this);
    /**
     * A fresh `Timer` per request; it is cancelled both by the next request and by every
     * `updateSuggestion`, so the timeout task only runs if no rebuild happened within 2000 ms.
     */
    Timer timeoutTimer;
    SuggestProvider suggestProvider;

    /**
     * Tries the saved suggestion config first and falls back to the bundled default when that
     * yields nothing. An empty default still leaves an empty list, never null.
     */
    public SearchSuggestAdapter(final Context context) {
                this.context = context;

                this.dataList = Collections.synchronizedList(new ArrayList<SuggestItem>());

                this.localSuggestions = loadSuggestList(false);
                if (this.localSuggestions == null || this.localSuggestions.size() == 0) {
                    this.localSuggestions = loadSuggestList(true);
                    if (this.localSuggestions == null) {
                        this.localSuggestions = new ArrayList<BdSuggestData>();
                    }
                }
                        this.suggestProvider = new DefaultSuggestProvider();
                    }

    /**
     * Appends whatever the provider returns for the keyword and reports how many were added; a
     * null result adds nothing and returns 0.
     */
    static int addProviderSuggestions(SearchSuggestAdapter adapter, List<SuggestItem> items, String keyword) {
        int count = 0;
        List<SuggestItem> providerItems = adapter.suggestProvider.getSuggestions(keyword);
        if (providerItems != null) {
            items.addAll(providerItems);
            count = providerItems.size();
        }
        return count;
    }

    // Without keywordOnly the keyword is also tried behind the common host prefixes
    static int addLocalAppSuggestions(SearchSuggestAdapter adapter, List<SuggestItem> items, String keyword,
            int limitCount, boolean keywordOnly) {
        int count = 0;
        String[] candidates = {keyword, "m." + keyword, "www." + keyword, "wap." + keyword};
        if (keywordOnly) {
            count = adapter.addMatchedLocalSuggestions(items, adapter.localSuggestions, keyword, limitCount);
        } else {
            for (int k = 0; k < 4; k++) {
                String candidate = candidates[k];
                // Each candidate gets only the slots still free, so with limit 3 and two matches
                // on "bai", the "m.bai" pass may add at most one more.
                if (count < limitCount) {
                    count += adapter.addMatchedLocalSuggestions(items, adapter.localSuggestions, candidate,
                            limitCount - count);
                }
            }
        }
        return count;
    }

    // source 0 searches the history, source 1 the bookmarks
    static int addUrlMatches(String keyword, List<SuggestItem> items, int source) {
        int count = 0;
        // The flag 2 makes the match case-insensitive; this decides whether the keyword already
        // looks like a domain with a known suffix.
        Pattern domainPattern = Pattern.compile(".(com|cn|net|org|info|biz|mobi|tel|asia|llc)($|/.+|/)", 2);
        // A plain word is matched in memory against up to 500 stored rows after stripping their
        // scheme, "www" and suffix. Input with a scheme or a known suffix goes to a SQL LIKE query
        // instead.
        if (!keyword.startsWith("http:") && !keyword.startsWith("https:") && !domainPattern.matcher(keyword).find()) {
            Pattern schemePattern = Pattern.compile("^http(s)?://(www(.)?)?", 2);
            // The lookahead removes only the suffix and keeps any path after it, so
            // "baidu.com/news" becomes "baidu/news".
            Pattern suffixPattern = Pattern.compile(".(com|cn|net|org|info|biz|mobi|tel|asia|llc)(?=$|/.+|/)", 2);
            if (source == 0) {
                HistoryItem[] entries = HistoryDb.getInstance().queryHistory(500L);
                for (int k = 0; k < entries.length; k++) {
                    if (suffixPattern.matcher(schemePattern.matcher(entries[k].url).replaceFirst("")).replaceFirst("")
                            .contains(keyword)) {
                        count++;
                        items.add(new SuggestItem((int) entries[k].id, 0, entries[k].title, entries[k].url));
                    }
                }
            } else if (source == 1) {
                // Bookmarks come from the search history store, capped at 500 like history.
                BookmarkItem[] bookmarks = SearchHistoryDb.getInstance().queryBookmarks(500L);
                for (int k = 0; k < bookmarks.length; k++) {
                    if (suffixPattern.matcher(schemePattern.matcher(bookmarks[k].url).replaceFirst("")).replaceFirst("")
                            .contains(keyword)) {
                        count++;
                        items.add(new SuggestItem((int) bookmarks[k].id, 1, bookmarks[k].title, bookmarks[k].url));
                    }
                }
            }
        } else {
            // LIKE pattern with the wildcard characters of the keyword escaped
            String[] patterns = {"%" + keyword.replace("'", "''").replace("%", "'%").replace("_", "'_")
                    + "%"};
            // For input "50%_off.com" the single pattern is "%50'%'_off.com%". The query methods
            // pass "'" as the ESCAPE character, so % and _ from the input match literally.
            if (source == 0) {
                // -1 means no LIMIT, so every matching history row is added.
                count = loadHistory(patterns, items, -1);
            } else if (source == 1) {
                count = loadBookmarks(patterns, items);
            }
        }
        return count;
    }

    /**
     * Copies items of one type from `matchedItems` into `items`, skipping any whose URL (or title
     * for types 5 and 8) is already there. It stops when `needCount` reaches 0 and returns what is
     * left. Example: a budget of 10 with three new type-16 items returns 7. A `Throwable` is
     * logged, and the budget used up to that point is still returned.
     */
    private int addItemsOfType(List<SuggestItem> items, int needCount, int type) {
        try {
            // The size is read once, but each index is rechecked against the live size so a list
            // that shrinks during the loop does not throw.
            int count = this.matchedItems.size();
            for (int i = 0; i < count && needCount > 0; i++) {
                if (i < this.matchedItems.size()) {
                    SuggestItem item = this.matchedItems.get(i);
                    if (item.type == type && !isUrlExist(items, item.url)) {
                        items.add(item);
                        needCount--;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
        return needCount;
    }

    /**
     * Adds a type-15 row with id 0 for each local app entry whose simplified URL or title starts
     * with `keyword`, carrying over its icon and redirect host. The count added is returned. The
     * candidates are lower-cased by `simplifyUrl` while `keyword` is used as given, so only a
     * lower-case keyword can match letters.
     */
    final int addMatchedLocalSuggestions(List<SuggestItem> suggestItems, List<BdSuggestData> list, String keyword,
            int limitCount) {
        int j = 0;

        int k = 0;
        for (int listSize = list.size(); k < listSize; k++) {
            BdSuggestData localAppSug = list.get(k);
            if (localAppSug != null) {
                // The title goes through `simplifyUrl` too, so it is matched with any scheme or
                // host prefix removed and in lower case.
                String simplifiedUrl = simplifyUrl(localAppSug.getUrl());
                String simplifiedTitle = simplifyUrl(localAppSug.getTitle());
                if ((simplifiedUrl != null && simplifiedUrl.startsWith(keyword))
                        || (simplifiedTitle != null && simplifiedTitle.startsWith(keyword))) {
                    SuggestItem item = new SuggestItem(0, 15, localAppSug.getTitle(), localAppSug.getUrl());
                    item.iconUrl = localAppSug.getIcon();
                    item.redirectHost = localAppSug.getRedirectHost();
                    suggestItems.add(item);
                    j++;
                }
            }
            // The limit is checked after each entry, so null entries and non-matches do not count
            // toward it.
            if (j >= limitCount) {
                break;
            }
        }


        return j;
    }

    /**
     * Finds search records whose title matches `keywords[0]` with "'" as the escape character,
     * newest first, and appends them as type-5 rows. Each row's keyword is the title and its url
     * is the url.
     */
    static int loadSearchRecords(String[] keywords, List<SuggestItem> items) {
        int needCount = -1;
        SearchRecordDb recordDb = SearchRecordDb.getInstance();
        String selection = "" + "1=1" + " AND (";
        String[] selectionArgs = new String[2];
        selection = selection + "(title LIKE ? ESCAPE ?) OR ";
        selectionArgs[0] = keywords[0];
        selectionArgs[1] = "'";
        // Cutting three characters drops the trailing "OR ", leaving "1=1 AND ((title LIKE ?
        // ESCAPE ?) )".
        selection = selection.substring(0, selection.length() - 3) + ")";
        String limit;
        // `needCount` is fixed at -1 here, so the order string never carries a LIMIT.
        if (needCount > 0L) {
            limit = "" + "date DESC " + "LIMIT " + needCount;
        } else {
            limit = "" + "date DESC ";
        }
        // The string built as `limit` is passed in the order-by slot of `SQLiteDatabase.query`, so
        // a LIMIT clause would ride on the ORDER BY text.
        SearchRecord[] records = SearchRecordDb.fromCursor(recordDb.db.query("search_record", null, selection,
                selectionArgs, null, null, limit));
        int cnt = records.length;
        for (int k = 0; k < records.length; k++) {
            items.add(new SuggestItem((int) records[k].id, 5, records[k].keyword, records[k].url));
        }
        return cnt;
    }

    /**
     * Parses the config JSON, takes the array under "d", and turns each element into a
     * `BdSuggestData` with Gson, skipping nulls. Any exception stops parsing but returns the
     * entries read so far, so the result is never null.
     */
    private static List<BdSuggestData> loadSuggestList(boolean isUseDefault) {
        List<BdSuggestData> list = new ArrayList<BdSuggestData>();
        try {
            String config;
            if (isUseDefault) {
                Logger.debug("get local sug list failed, get default sug list");
                config = BdSuggestData.readDefaultConfig();
            } else {
                config = BdSuggestData.readConfig();
            }
            JSONObject obj = new JSONObject(config);
            JSONArray jsonSugList = obj.getJSONArray("d");
            int size = jsonSugList.length();
            for (int i = 0; i < size; i++) {
                BdSuggestData sug = new Gson().fromJson(jsonSugList.getString(i), BdSuggestData.class);
                if (sug != null) {
                    list.add(sug);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return list;
    }

    private void highlightMatch(TextView textView) {

        int keywordLen = keyword.length();
        String originUrl = textView.getText().toString();
        SpannableStringBuilder urlSsb = new SpannableStringBuilder(originUrl);
        int urlLen = originUrl.length();
        int matchOffset = 0;
        String strippedUrl = null;
        if (originUrl.startsWith("http://")) {
            matchOffset = 7;
            strippedUrl = originUrl.substring(7);
        }

        if (originUrl.startsWith("https://")) {
            matchOffset += 8;
            strippedUrl = originUrl.substring(matchOffset);
        }

        if (strippedUrl == null) {
            strippedUrl = originUrl;
        }
        for (String prefix : hostPrefixes) {
            if (strippedUrl.startsWith(prefix)) {
                matchOffset += prefix.length();
                break;
            }
        }

        while (matchOffset <= urlLen) {
            matchOffset = originUrl.toLowerCase().indexOf(keyword.toLowerCase(), matchOffset);
            if (matchOffset == -1) {
                break;
            }
            int tmp = matchOffset + keywordLen;
            if (matchOffset >= 0 && matchOffset < tmp && tmp <= urlLen) {
                urlSsb.setSpan(new ForegroundColorSpan(-11097603), matchOffset, tmp, 33);
                urlSsb.setSpan(new StyleSpan(1), matchOffset, tmp, 33);
                // Adding the full length moves the offset past the end, so the loop stops after
                // the first match it styles.
                matchOffset += urlLen;
                continue;
            }
            urlSsb.setSpan(new ForegroundColorSpan(-11097603), 0, keywordLen, 33);
            urlSsb.setSpan(new StyleSpan(1), 0, keywordLen, 33);
            matchOffset++;
        }

        textView.setText(urlSsb);
    }

    /**
     * Same prefix test as `addMatchedLocalSuggestions` against the unprefixed keyword only, but
     * the rows are type 14 with id -1. It stops when `needCount` reaches 0 and does not report how
     * many it added.
     */
    static void addAppSuggestions(SearchSuggestAdapter adapter, String keyword, List<SuggestItem> items, int needCount) {
        int size = adapter.localSuggestions.size();
        for (int k = 0; k < size && needCount > 0; k++) {
            BdSuggestData localSug = adapter.localSuggestions.get(k);
            if (localSug != null) {
                String simplifiedUrl = adapter.simplifyUrl(localSug.getUrl());
                String simplifiedTitle = adapter.simplifyUrl(localSug.getTitle());
                if ((simplifiedUrl != null && simplifiedUrl.startsWith(keyword))
                        || (simplifiedTitle != null && simplifiedTitle.startsWith(keyword))) {
                    SuggestItem item = new SuggestItem(-1, 14, localSug.getTitle(), localSug.getUrl());
                    item.iconUrl = localSug.getIcon();
                    item.redirectHost = localSug.getRedirectHost();
                    items.add(item);
                    needCount--;
                }
            }
        }
    }

    // Offers the first URL prefix that starts with the typed text
    static void addUrlPrefixSuggestion(String input, List<SuggestItem> items) {
        String[] prefixes = {"http://", "http://www", "http://wap", "http://3g", "http://m", "www", "wap", "3g", "m"};
        String[] completions = {"http://", "http://www.", "http://wap.", "http://3g.", "http://m.", "www.", "wap.",
                "3g.", "m."};
        for (int k = 0; k < 9; k++) {
            if (prefixes[k].startsWith(input)) {
                items.add(new SuggestItem(-1, 10, completions[k], ""));
                break;
            }
        }
    }

    /**
     * Sorts in place using the order `SuggestItemComparator` defines.
     */
    void sortItems(List<SuggestItem> items) {
        Collections.sort(items, new SuggestItemComparator(this));
    }

    private boolean isUrlExist(List<SuggestItem> items, String url) {
        String url1,url2;
        int itemType;
        boolean hit = false;
        for (SuggestItem item : items) {
            itemType = item.type;
            if (itemType == 8 || itemType == 5) {
                url1 = item.title;
            } else {
                url1 = item.url;
            }
            if (!TextUtils.isEmpty(url1)) {
                url2 = url;
                url1 = simplifyUrl(url1);
                url2 = simplifyUrl(url2);
                if (TextUtils.equals(url1, url2)) {
                        new StringBuilder("checkIfUrlExist, url1 =").append(url).append(", url2 =").append(url);
                        hit = true;
                        break;
                    }
            }
            hit = false;
        }

        return hit;
    }

    /**
     * Matches bookmark rows of type 1 whose url fits `urls[0]` with "'" as the escape. Results are
     * ordered by visits and then date, with no limit. Each becomes a type-1 row, and the number
     * found is returned.
     */
    static int loadBookmarks(String[] urls, List<SuggestItem> items) {
        int needCount = -1;
        SearchHistoryDb historyDb = SearchHistoryDb.getInstance();

        String selection = "" + "(type=1)" + " AND (";

        String[] selectionArgs = new String[2];
        selection = selection + "(url LIKE ? ESCAPE ?) OR ";
        selectionArgs[0] = urls[0];
        selectionArgs[1] = "'";
        selection = selection.substring(0, selection.length() - 3) + ")";
        String limit = null;
        if (needCount > 0L) {
            limit = "" + "visits DESC, date DESC " + "LIMIT " + needCount;
        } else {
            limit = "" + "visits DESC, date DESC ";
        }
        BookmarkItem[] bookmarks = SearchHistoryDb.fromCursor(historyDb.db.query("bookmark", null, selection,
                selectionArgs, null, null, limit));
        int cnt = bookmarks.length;
        for (int k = 0; k < cnt; k++) {
            items.add(new SuggestItem((int) bookmarks[k].id, 1, bookmarks[k].title, bookmarks[k].url));
        }
        return cnt;
    }

    /**
     * Builds one "url LIKE ? ESCAPE ?" clause per pattern joined by OR, each with its own two
     * arguments, hence the array of twice the pattern count. With two patterns the selection is
     * "1=1 AND ((url LIKE ? ESCAPE ?) OR (url LIKE ? ESCAPE ?) )". Null or empty patterns select
     * every history row. A positive `needCount` adds a LIMIT.
     */
    static int loadHistory(String[] tmpUrls, List<SuggestItem> items, int needCount) {
        HistoryDb history = HistoryDb.getInstance();

        int urlCount = 0 + (tmpUrls != null ? tmpUrls.length : 0);
        String selection;
        String limit;
        String[] selection_args = new String[(urlCount << 1)];
        int index = 0;
        if (urlCount > 0) {
            selection = "" + "1=1" + " AND (";
            for (int i = 0; i < urlCount; i++) {
                selection = selection + "(url LIKE ? ESCAPE ?) OR ";
                String url = tmpUrls[i];
                selection_args[index] = url;
                index++;
                selection_args[index] = "'";
                index++;
            }
            // Removes the "OR " after the last clause before closing the bracket.
            selection = selection.substring(0, selection.length() - 3) + ")";
        } else {
            selection = "" + "1=1";
        }
        if (needCount > 0L) {
            limit = "" + "date DESC " + "LIMIT " + needCount;
        } else {
            limit = "" + "date DESC ";
        }
        HistoryItem[] entries = HistoryDb.fromCursor(history.db.query("history", null, selection, selection_args,
                null, null, limit));
        for (int i = 0; i < entries.length; i++) {
            items.add(new SuggestItem((int) entries[i].id, 0, entries[i].title, entries[i].url));
        }
        return entries.length;
    }

    static String stripDomainSuffix(String url) {
        url = Pattern.compile("^http(s)?://(www(\\.)?)?", 2).matcher(url).replaceFirst("");
        if (url.indexOf("/") == -1) {
            url = Pattern.compile("\\.(com|cn|net|org|info|biz|mobi|tel|asia|llc)($|/.+|/)", 2).matcher(url).replaceFirst("");
        }
        return url;
    }

    /**
     * Keeps list order and always keeps the first item. For types 0, 1, 5, 8 and 15, a later item
     * is dropped when its simplified url equals that of an item already kept, so the earlier one
     * wins. Other types are always kept. If the check throws, the candidate is left out.
     */
    List<SuggestItem> removeDuplicates(List<SuggestItem> items) {
        List<SuggestItem> newItemList = new ArrayList<SuggestItem>();
        int i = 0;
        for (int size = items.size(); i < size; i++) {
            if (i == 0) {
                newItemList.add(items.get(i));
            } else {
                SuggestItem candidate = items.get(i);
                int itemType = candidate.type;
                if (itemType == 1 || itemType == 0 || itemType == 15 || itemType == 5 || itemType == 8) {
                    try {
                        boolean added = true;
                        for (SuggestItem item : newItemList) {
                            String keptUrl, candidateUrl;
                            keptUrl = item.url;
                            if (!TextUtils.isEmpty(keptUrl)) {
                                candidateUrl = candidate.url;
                                keptUrl = simplifyUrl(keptUrl);
                                candidateUrl = simplifyUrl(candidateUrl);
                                if (TextUtils.equals(keptUrl, candidateUrl)) {
                                    added = false;
                                    break;
                                }
                            }
                        }
                        if (added) {
                            newItemList.add(candidate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    newItemList.add(candidate);
                }
            }
        }
        return newItemList;
    }

    /**
     * URL-like input skips the network and rebuilds from local matches at once. Otherwise the LIKE
     * escaping is undone and the scheme and suffix are stripped before the query is sent. An empty
     * query, or network suggestions being off, also rebuilds at once.
     */
    static void requestNetSuggestions(SearchSuggestAdapter adapter, String input) {
        adapter.netSuggestions.clear();
        if (UrlUtils.isUrl(input)) {
            adapter.updateSuggestion();
        } else {
            // undo the LIKE escaping before sending the query
            String query = stripDomainSuffix(input).replace("'%", "%").replace("'_", "_").replace("''", "'");
            if (!TextUtils.isEmpty(query) && FlyflowState.netSuggestEnabled) {
                if (adapter.netSuggestTask == null) {
                    adapter.netSuggestTask = new NetSuggestTask(adapter);
                }
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch below is
                    // not expected to run.
                    String encodedQuery = URLEncoder.encode(query, "UTF-8");
                    adapter.netSuggestTask.request(encodedQuery);
                    adapter.requestTime = System.currentTimeMillis();
                    NetSuggestTimeoutTask timeoutTask = new NetSuggestTimeoutTask(adapter);
                    // Cancelling the previous timer first leaves only the newest request able to
                    // time out.
                    if (adapter.timeoutTimer != null) {
                        adapter.timeoutTimer.cancel();
                    }
                    adapter.timeoutTimer = new Timer();
                    adapter.timeoutTimer.schedule(timeoutTask, 2000L);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                adapter.updateSuggestion();
            }
        }
    }

    final String simplifyUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.substring(7);
            }
            if (url.startsWith("https://")) {
                url = url.substring(8);
            }
            String[] tmpUrls = hostPrefixes;
            int urlLen = tmpUrls.length;
            for (int k = 0; k < urlLen; k++) {
                String prefix = tmpUrls[k];
                if (url.startsWith(prefix)) {
                    url = url.substring(prefix.length());
                    break;
                }
            }
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            url = url.toLowerCase();
        } else {
            url = null;
        }
        return url;
    }

    final void updateSuggestion() {
        if (!this.paused) {
            new StringBuilder("updateSuggestion, mKeyword=").append(this.keyword).append(" ,googleSug=").append(this.netSuggestions.size()).append("updateNetSug ").append(System.currentTimeMillis() - this.requestTime);
            try {
                if (this.uiHandler != null) {
                    // Drops any queued rebuild and timeout so this run supersedes them.
                    this.uiHandler.removeCallbacks(this.updateRunnable);
                    this.uiHandler.removeMessages(2000);
                }
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.cancel();
                    this.timeoutTimer.purge();
                }
                // With no keyword the view is only invalidated and the previous `dataList` stays.
                if (TextUtils.isEmpty(this.keyword)) {
                    notifyDataSetInvalidated();
                    return;
                }
                List<SuggestItem> newSgguestList = new ArrayList<SuggestItem>();
                // The list holds at most 10 rows, shared across the types in the order they are
                // added.
                int itemsToAddCount = 10;

                itemsToAddCount = addItemsOfType(newSgguestList, itemsToAddCount, 16);
                // A count below 10 means at least one type-16 row was added, which is what
                // triggers this tracking event.
                if (itemsToAddCount < 10) {
                    StatReporter.getInstance();
                    StatReporter.track("030110-2", new String[0]);
                }
                if (eventListener.suggestType != SuggestType.TYPE_SEARCH_ACTIVITY) {
                    itemsToAddCount = addItemsOfType(newSgguestList, itemsToAddCount, 10);
                    // With no activity instance, or while its search intent is active, history
                    // rows (type 0) are left out and only bookmarks are used.
                    if (BrowserActivity.activityInstance == null || BrowserActivity.activityInstance.searchIntentActive) {
                        itemsToAddCount = addItemsOfType(newSgguestList, itemsToAddCount, 1);
                    } else {
                        // The inner call fills history first, and the budget it leaves is passed
                        // on to bookmarks.
                        itemsToAddCount = addItemsOfType(newSgguestList, addItemsOfType(newSgguestList, itemsToAddCount, 0), 1);
                    }
                    itemsToAddCount = addItemsOfType(newSgguestList, itemsToAddCount, 15);
                }
                itemsToAddCount = addItemsOfType(newSgguestList, itemsToAddCount, 5);
                int i;
                // Only the search-activity view shows network suggestions as type-8 rows,
                // deduplicated against what is already listed. Other views get the raw list
                // through the listener.
                if (eventListener.suggestType == SuggestType.TYPE_SEARCH_ACTIVITY) {
                    i = 0;
                    while (i < this.netSuggestions.size() && itemsToAddCount > 0) {
                        if (!isUrlExist(newSgguestList, this.netSuggestions.get(i))) {
                            newSgguestList.add(new SuggestItem(-1, 8, this.netSuggestions.get(i), ""));
                            itemsToAddCount--;
                        }
                        i++;
                    }
                } else {
                    eventListener.onNetSuggestions(this.keyword, this.netSuggestions);
                }
                this.dataList = newSgguestList;
                sortItems(this.dataList);
                if (this.dataList == null || this.dataList.size() <= 0) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            } catch (Throwable e2) {
                Logger.error("printStackTrace:", e2);
                return;
            }
        }
    }

    /**
     * Does nothing when no callback is set; otherwise the callback runs before the view is told to
     * refresh.
     */
    public final void onDataChanged() {
        if (this.callback != null) {
            this.callback.onUpdate(this);
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onSuggestLoaded(String resp, ArrayList<String> suggestList) {
        try {
            // The response carries the URL-encoded query, so decoding gives back the keyword it
            // was sent for. Example: typing "a" and then "ab" makes a late answer for "a" fail
            // this check and be ignored. Empty results are dropped too.
            String keyword = URLDecoder.decode(resp, "UTF-8");
            if (!TextUtils.equals(this.keyword, keyword)) {
                return;
            }
            if ((suggestList == null) || (suggestList.size() == 0)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If decoding throws, the checks above are skipped and the list is still stored.
        this.netSuggestions = suggestList;
        // The rebuild is posted to the handler instead of run here, so it happens on the handler's
        // thread.
        uiHandler.post(this.updateRunnable);
    }

    /**
     * Clears the keyword and refills `dataList` in place, starting with a `viewType` 0 row ahead
     * of the default suggestions.
     */
    public final void loadDefaultList() {
        this.keyword = null;
        if (this.dataList != null) {
            this.dataList.clear();
            List<SuggestItem> items = this.dataList;
            SuggestItem divider = new SuggestItem();
            divider.viewType = 0;
            items.add(divider);
            updateMatchedItemForNull(items);
        }
    }

    /**
     * `items` is `dataList` when called from `loadDefaultList`, which is why `dataList` is what
     * gets sorted and measured. The search activity lists every saved search record not already
     * present. Other views show up to 5 history, search-record and bookmark rows when any history
     * or record exists, then local app suggestions up to 10 rows in all. With neither, they show
     * local suggestions alone.
     */
    private void updateMatchedItemForNull(List<SuggestItem> items) {
        int i = 0;
        int id;
        String title;
        String url;
        boolean isSearchActivity = false;
        boolean shouldQueryHistory = false;
        if (eventListener.suggestType == SuggestType.TYPE_SEARCH_ACTIVITY) {
            isSearchActivity = true;
        }
        if (isSearchActivity) {
            for (SearchRecord favData : SearchRecordDb.getInstance().getRecords()) {
                if (!isUrlExist(items, favData.keyword)) {
                    id = (int) favData.id;
                    title = favData.keyword;
                    url = favData.url;
                    items.add(new SuggestItem(id, 5, title, url));
                }
            }
            sortItems(dataList);
            // A size of 1 means only the leading divider is left, so the list is emptied.
            if (dataList.size() == 1) {
                dataList.clear();
            }
        } else {
            if (HistoryDb.getInstance().getCount() > 0) {
                shouldQueryHistory = true;
            }
            // Search records are counted only when history is empty.
            if (!shouldQueryHistory) {
                // number of saved search records
                String[] columns = {"count(*) AS count"};
                // A null or empty cursor counts as zero records.
                Cursor cursor = SearchRecordDb.getInstance().db.query("search_record", columns, null, null, null, null, null);
                long recordCount;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        recordCount = cursor.getLong(0);
                    } else {
                        recordCount = 0L;
                    }
                    cursor.close();
                } else {
                    recordCount = 0L;
                }
                shouldQueryHistory = recordCount > 0L;
            }
            if (shouldQueryHistory) {
                int respCount = 0;
                // History is used only when an activity instance exists and its search intent is
                // not active.
                if (BrowserActivity.activityInstance != null && !BrowserActivity.activityInstance.searchIntentActive) {
                    HistoryItem[] entries = HistoryDb.getInstance().queryHistory(HistoryDb.defaultQueryLimit);
                    for (int k = 0; k < entries.length && respCount < 5; k++) {
                        id = (int) entries[k].id;
                        title = entries[k].title;
                        url = entries[k].url;
                        items.add(new SuggestItem(id, 0, title, url));
                        respCount++;
                    }
                }
                if (respCount < 5) {
                    for (SearchRecord favData : SearchRecordDb.getInstance().getRecords()) {
                        if (respCount >= 5) {
                            break;
                        }
                        if (!isUrlExist(items, favData.keyword)) {
                            items.add(new SuggestItem((int) favData.id, 5, favData.keyword, favData.url));
                            respCount++;
                        }
                    }
                }
                if (respCount < 5) {
                    for (BookmarkItem bmData : SearchHistoryDb.getInstance().queryBookmarks(-1L)) {
                        if (respCount >= 5) {
                            break;
                        }
                        if (!isUrlExist(items, bmData.url)) {
                            items.add(new SuggestItem((int) bmData.id, 1, bmData.title, bmData.url));
                            respCount++;
                        }
                    }
                }
                // Example: 3 history rows and 2 search records make `respCount` 5, leaving 5 slots
                // for local app suggestions.
                int needCount = 10 - respCount;
                i = 0;
                for (int size = this.localSuggestions.size(); i < size; ) {
                    if (needCount <= 0) {
                        break;
                    }
                    BdSuggestData localSug = this.localSuggestions.get(i);
                    if (localSug != null) {
                        String localSugUrl = localSug.getUrl();
                        String localSugTitle = localSug.getTitle();
                        // A local entry is skipped if its URL or its title already matches a
                        // listed row.
                        if (!isUrlExist(items, localSugUrl)) {
                            if (!isUrlExist(items, localSugTitle)) {
                                SuggestItem newItem = new SuggestItem(0, 15, localSug.getTitle(), localSug.getUrl());
                                newItem.iconUrl = localSug.getIcon();
                                newItem.redirectHost = localSug.getRedirectHost();
                                items.add(newItem);
                                needCount--;
                            }
                        }
                    }
                    i++;
                }


                sortItems(dataList);
            } else {
                // With no history or records, up to 10 local app suggestions fill the list.
                int count = 10;
                i = 0;
                for (int size = this.localSuggestions.size(); i < size && count > 0; ) {
                    BdSuggestData localSug = this.localSuggestions.get(i);
                    if (localSug != null) {
                        String localSugUrl = localSug.getUrl();
                        String localSugTitle = localSug.getTitle();
                        if (!isUrlExist(items, localSugUrl) && !isUrlExist(items, localSugTitle)) {
                            SuggestItem newItem = new SuggestItem(0, 15, localSug.getTitle(), localSug.getUrl());
                            newItem.iconUrl = localSug.getIcon();
                            newItem.redirectHost = localSug.getRedirectHost();
                            items.add(newItem);
                            count--;
                        }
                    }
                    i++;
                }
                sortItems(dataList);
            }
        }
        new StringBuilder("updateMatchedItemForNull... mDataList.size()...").append(this.dataList.size()).append(" , SuggestType = ").append(eventListener.suggestType);
        if (this.dataList.size() > 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows.
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new SuggestFilter(this);
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int id) {
        return this.dataList == null ? null : this.dataList.get(id);
    }

    /**
     * Uses the id of a view newly built for the item without a recycled view. Positions outside
     * the list give 0.
     */
    @Override
    public final long getItemId(int position) {
        int i = 0;
        boolean isSuggestItem = (this.dataList == null || position >= this.dataList.size() || position < 0) ? false : true;
        if (isSuggestItem) {
            i = this.dataList.get(position).getView(this.context, null).getId();
        }

        return i;
    }

    /**
     * Returns null for positions past the end of the list. Only rows with `viewType` 1 get an
     * icon, colours and highlighting here.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SuggestItemView suggestItemView;
        boolean isSuggestItem = (this.dataList == null || this.dataList.size() <= position) ? false : true;
        if (isSuggestItem) {

            SuggestItem item = this.dataList.get(position);
            suggestItemView = (SuggestItemView) item.getView(this.context, convertView);
            suggestItemView.setEventListener(eventListener);
            if (item.viewType == 1) {
                BdAsyncImageView iconView = suggestItemView.iconView;
                int iconId = item.type;
                // Types -1, 5 and 8 share one icon. A type-8 row whose title is a URL uses the
                // other icon instead.
                if (iconId == -1 || iconId == 5 || iconId == 8) {
                    if (iconId == 8 && UrlUtils.isUrl(item.title)) {
                        iconView.setId(R.drawable.a2o);
                        iconView.setImageResource(R.drawable.a2o);
                    } else {
                        iconView.setId(R.drawable.a2m);
                        iconView.setImageResource(R.drawable.a2m);
                    }
                } else if (iconId == 10 || iconId == 2) {
                    iconView.setId(R.drawable.se);
                    iconView.setImageResource(R.drawable.se);
                } else if (iconId == 16) {
                    iconView.setId(R.drawable.mt);
                    iconView.setImageResource(R.drawable.mt);
                } else if (iconId == 15) {
                    iconView.setId(R.drawable.a2o);
                    iconView.setDefaultImageResourceId(R.drawable.a2o);
                    iconView.setAsyncImageUrl(item.iconUrl);
                } else {
                    iconView.setId(R.drawable.a2o);
                    iconView.setImageResource(R.drawable.a2o);
                }
                TextView urlTv = suggestItemView.firstLineView;
                TextView titleTv = suggestItemView.secondLineView;
                urlTv.setTextColor(-10461088);
                titleTv.setTextColor(-2141167520);
                // Type 12 gets its own first-line colour and is never highlighted.
                if (iconId == 12) {
                    urlTv.setTextColor(-1644054);
                }
                if (!(keyword == null || keyword.trim().length() == 0 || iconId == 12)) {
                    // This overwrites the shared `keyword` field with its lower-case form, and
                    // `onSuggestLoaded` later compares responses against that field.
                    keyword = keyword.toLowerCase();
                    highlightMatch(urlTv);
                    highlightMatch(titleTv);
                }
            }

        } else {
            suggestItemView = null;
        }
        return suggestItemView;
    }
}
