/*
 * Process-wide holder of the search engine list and its preferences. loadEngines reads the list
 * stored for the current user id; when nothing is stored, it parses and stores a bundled JSON
 * asset instead. It then rebuilds the alternation regex from every engine's pattern, notifies
 * engineListener, and passes a conditional server fetch to SearchEnginesFetchTask on TaskExecutor.
 * prefs, engineState and userChangeFlag are static but are created or loaded by the private
 * constructor, so getInstance must run before static helpers such as markUserSearchChanged or
 * setForceUpdate. Preference keys carry the user id as a suffix.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.baidu.browser.framework.database.DatabaseCallback;
import com.baidu.browser.framework.database.SearchEngineDao;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.browser.version.VersionManager;
import com.baidu.global.util.task.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Search engine manager, which load, manage search engines.
 */
public final class SearchEngineManager {

    static SearchPrefs prefs;

    /**
     * Shared list state; FetchResultRunnable's parse also writes its version here.
     */
    static EngineState engineState;

    private static SearchEngineManager instance = null;

    static String cachedSearchValue = "";

    /**
     * Empty until loadEngines builds it from the engine patterns.
     */
    private static String engineNamesRegex = "";

    /**
     * Captured when the class initializes, before loadEngines may update
     * FlyflowState.searchEngineCount.
     */
    public static final int defaultEngineCount = FlyflowState.searchEngineCount;

    // "1" once the user has changed the search engine (stored as search_change_by_user_)
    static String userChangeFlag = "0";

    public EngineListener engineListener;

    public static boolean testMode = false;

    private SearchEngineManager() {
        engineState = new EngineState();
        BrowserActivity activity = BrowserActivity.activityInstance;
        prefs = new SearchPrefs(this);
        // The flag is read once per construction; saveUserSearchChange keeps this field and the
        // stored value in step afterward.
        userChangeFlag = prefs.prefs.getString("search_change_by_user_" + ChannelUtils.getUserId(),
                "0");
        if (testMode) {
            prefs.saveLsgMd5("0000000000000");
        }
    }

    /**
     * Creates the manager lazily on the first call, checking again under the class lock so only
     * one constructor run sets the static state.
     */
    public static SearchEngineManager getInstance() {
        if (instance == null) {
            synchronized (SearchEngineManager.class) {
                if (instance == null) {
                    instance = new SearchEngineManager();
                }
            }
        }
        return instance;
    }

    public static void setForceUpdate(String value) {
        prefs.saveForceUpdate(value);
    }

    /**
     * call from search view click.
     */
    public static void markUserSearchChanged() {
        // Acts only the first time. After the flag becomes "1", reloading the first engine's own
        // iconUrl is no longer reset by refreshEngineIcon, so its real icon shows.
        if (!isUserSearchChanged()) {
            prefs.saveUserSearchChange("1");
            if (engineState.engines != null && engineState.engines.size() > 0) {
                engineState.engines.get(0).setIconPath(engineState.engines.get(0).iconUrl);
            }
        }
    }

    public static void setUserSearchChange(String value) {
        prefs.saveUserSearchChange(value);
    }

    public static String getForceUpdate() {
        // Returns "-1" when nothing has been saved for this user id.
        return prefs.prefs.getString("search_force_update_" + ChannelUtils.getUserId(), "-1");
    }

    /**
     * Loads the engines from the database, falling back to the bundled asset list,
     * and starts an update from the server.
     */
    public final List<SearchEngine> loadEngines(Context context, AtomicInteger task) {
        String userId = ChannelUtils.getUserId();
        engineState.engines = SearchEngineDao.load(userId);
        if (engineState.engines == null || engineState.engines.size() == 0) {
            try {
                // Adds one to the caller's counter only on the asset fallback path.
                task.addAndGet(1);

                String locale = ChannelUtils.getUserId();
                String[] enLocales = new String[] {"en", "other", "en-rIN", "es", "ms", "fr", "it",
                    "de", "zh-rTW"};
                // The user id serves as the locale key here; listed values collapse to "en", e.g.
                // "fr" reads searchType/searchType_en.
                if (locale != null && Arrays.asList(enLocales).contains(locale)) {
                    locale = "en";
                }

                String filePath = String.format("searchType/searchType_%s", locale);
                String jsonData = null;
                // An unlisted value with no matching asset falls back to searchType/searchType_gb.
                if (BrowserUtils.assetExists(context, filePath)) {
                    jsonData = BrowserUtils.readAssetText(filePath);
                } else {
                    jsonData = BrowserUtils.readAssetText("searchType/searchType_gb");
                }

                engineState.engines = SearchEngineParser.parse(jsonData, false);
                SearchEngineDao.save(engineState.engines, userId, userId, dbCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The global count changes only when a non-empty list was obtained.
        if (engineState.engines != null && engineState.engines.size() != 0) {
            FlyflowState.searchEngineCount = engineState.engines.size();
        }
        // Build engine names regex
        engineNamesRegex = buildEngineNamesRegex();
        if (engineListener != null) {
            engineListener.onEnginesChanged(engineState.engines);
        }

        // The fetch starts once the stored or bundled list is in use and stored, so the fetched
        // list is stored after it and replaces it through the listener. An empty checksum when
        // nothing was stored for this user.
        final String md5 = prefs.prefs.getString("search_lsg_update_md5_" + ChannelUtils.getUserId(), "");
        // fetchIfModified runs on the thread that called loadEngines; only the decoding and
        // storing move off it.
        NetworkUtil.getInstance(BrowserActivity.activityInstance);
        final String json = NetworkUtil.fetchIfModified(
                VersionConfig.getInstance().getUrl("/management/get_searchengine.do"), md5);
        // The task decodes the response and posts it to uiHandler, where FetchResultRunnable
        // parses and stores it.
        TaskExecutor.execute(new SearchEnginesFetchTask(this, json));
        return engineState.engines;
    }


    public static boolean isUserSearchChanged() {
        return userChangeFlag.equals("1");
    }

    /**
     * Passed to every SearchEngineDao.save call, from both the asset path and the fetch result.
     */
    final DatabaseCallback dbCallback = new EngineDbCallback(this);

    /**
     * Bound to the looper of the thread that first calls getInstance, so fetch results run there;
     * that thread must have a Looper.
     */
    final Handler uiHandler = new Handler();

    /**
     * Stored as an int under search_type_key in the default preferences, a different file from the
     * one SearchPrefs writes.
     */
    public static void setSearchType(byte searchType) {
        try {
            SharedPreferences.Editor edit =
                    PreferenceManager.getDefaultSharedPreferences(BrowserActivity.activityInstance)
                            .edit();
            edit.putInt("search_type_key", searchType);
            BasePreferences.commitEditor(edit, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the decoded query unchanged when it matches an engine name; otherwise returns
     * urlString followed by the raw query, e.g. "abc" gives urlString + "abc". A malformed %
     * escape makes URLDecoder throw IllegalArgumentException, which leaves this method.
     */
    public final String resolveSearchUrl(String urlString, String query) {
        String queryDecoded = null;
        try {
            queryDecoded = URLDecoder.decode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (queryDecoded == null || !matchesEngineName(queryDecoded)) {
            queryDecoded = urlString + query;
        }
        return queryDecoded;
    }

    /**
     * True only when the engine regex matches and enginesLoaded is set; enginesLoaded starts
     * false.
     */
    public final boolean matchesEngineName(String queryDecoded) {
        return BrowserUtils.matchesRegex(queryDecoded, engineNamesRegex)
                && enginesLoaded;
    }

    public boolean enginesLoaded = false;

    /**
     * Returns url decoded once as UTF-8, or label unchanged when url or targetEncode is null
     * or the first decode throws, such as on a malformed "%" escape.
     */
    public static String decodeUrlParam(String url, String label, String targetEncode) {
        if (url == null || targetEncode == null) {
            return label;
        }
        try {
            String result = URLDecoder.decode(url, "utf-8");
            label = result;
            String temp = URLDecoder.decode(URLEncoder.encode(result, "utf-8"), "utf-8");
            if (!result.equals(temp)) {
                result = URLDecoder.decode(url, "utf-8");
            }
            label = result;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return label;
    }

    public static boolean isBaiduThaiSearchUrl(String url) {
        VersionManager.getInstance();
        // The (?i) flag makes the match case-insensitive, and the pattern is anchored at the start
        // and requires http, so https addresses return false.
        return BrowserUtils.matchesRegex(url, "^(?i)(http://www\\.baidu\\.co\\.th/s\\?(.*)word=)");
    }

    public static boolean isYoutubeSearchUrl(String url) {
        VersionManager.getInstance();
        return BrowserUtils.matchesRegex(url,
                "^(?i)(http://(www|m)\\.youtube\\.com/.*results\\?search_query=)");
    }

    /**
     * For example, patterns "a" and "b" give "(a)|(b)"; a null or empty list gives an empty
     * string.
     */
    private static String buildEngineNamesRegex() {
        String result;
        if (engineState.engines == null) {
            result = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < engineState.engines.size(); ++i) {
                SearchEngine entry = engineState.engines.get(i);
                builder.append("(").append(entry.pattern).append(")");
                if (i != engineState.engines.size() - 1) {
                    builder.append("|");
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Does nothing once the user has chosen an engine. A null argument resets the first engine's
     * icon; otherwise only the first engine itself, matched by identity because equals is not
     * overridden, is reset.
     */
    public static void refreshEngineIcon(SearchEngine searchEngine) {
        if (engineState.engines == null || engineState.engines.size() == 0 ||
                isUserSearchChanged()) {
            return;
        }

        if (searchEngine == null) {
            engineState.engines.get(0).setIconPath("category_item_default2");
        } else if (searchEngine.equals(engineState.engines.get(0))) {
            searchEngine.setIconPath("category_item_default2");
        }
    }

    public static String getUserId() {
        return ChannelUtils.getUserId();
    }

    public static String concatStrings(String param1, String param2) {
        return param1 + param2;
    }
}
