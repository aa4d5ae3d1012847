package com.baidu.browser.util;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.framework.database.SearchHistoryDb;
import com.baidu.webkit.sdk.BCookieManager;

import java.io.File;

/**
 * Clears the browsing data the user picks: the search box's saved entries, the cache, the
 * history, the cookies and the data typed into forms.
 */
public final class ManageSpaceUtil {

    private static ManageSpaceUtil instance;

    private final Context context;

    private ManageSpaceUtil(Context context) {
        this.context = context;
    }

    public static synchronized ManageSpaceUtil getInstance() {
        if (instance == null) {
            instance = new ManageSpaceUtil(DeviceInfo.context());
        }
        return instance;
    }

    /**
     * Clears each kind of data whose flag is set. Search clears the search box's saved entries
     * other than bookmarks (type 1); cache empties the app's cache folder.
     */
    public static void clear(boolean search, boolean cache, boolean history, boolean cookie,
            boolean form) {
        Context context = getInstance().context;
        if (search) {
            SearchHistoryDb.getInstance().db.delete("bookmark", "type IS NULL OR type<>?",
                    new String[] { "1" });
        }
        if (cache) {
            deleteContents(context.getCacheDir());
        }
        if (history) {
            HistoryDb.getInstance().db.delete("history", null, null);
        }
        if (cookie && BCookieManager.getInstance() != null) {
            BCookieManager.getInstance().removeAllCookie();
        }
        if (form) {
            WebViewDatabase.getInstance(context).clearFormData();
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
