package com.baidu.browser.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.util.DeviceInfo;

/**
 * The browser frame's own settings, kept in the default preferences: the search type of the
 * search panel, the start-up cache clean, and the one-time prompts of the fast engine
 * ("biz_smf_*" keys) that must show only once.
 */
public final class BrowserSettings {

    private static BrowserSettings instance;

    private static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    /** The search panel's search type; -1 when none was chosen. */
    public byte searchType = -1;

    /** The cache is cleaned at start when memory runs short. */
    public boolean cleanEnabled = true;

    /** The fast-engine video prompt was shown ("biz_smf_video"). */
    public boolean videoPromptShown;

    /** The fast-engine https prompt was shown ("biz_smf_https"). */
    public boolean smfPending;

    /** The compact fast-engine tip was shown ("biz_smf_fm"). */
    public boolean compactTipShown;

    /** The fast-engine prompt before removing the web engine was shown ("biz_smf_unt5"). */
    public boolean unt5Shown;

    private SharedPreferences.Editor editor;

    private BrowserSettings() {
        load(getPreferences());
    }

    public static synchronized BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings();
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context());
    }

    /** Reads the settings from prefs; missing ones keep their values. */
    public void load(SharedPreferences prefs) {
        cleanEnabled = prefs.getBoolean("clean_enabled", cleanEnabled);
        videoPromptShown = prefs.getBoolean("biz_smf_video", videoPromptShown);
        smfPending = prefs.getBoolean("biz_smf_https", smfPending);
        compactTipShown = prefs.getBoolean("biz_smf_fm", compactTipShown);
        unt5Shown = prefs.getBoolean("biz_smf_unt5", unt5Shown);
        // the settings' user agent: 1 the web view's own, 2 a desktop browser's
        ExplorerSettings.getInstance().customUserAgent = "2".equals(prefs.getString("webkit_ua", "1"))
                ? DESKTOP_USER_AGENT : null;
    }

    /** Starts an edit of the prefs; the puts that follow are written by commit. */
    public synchronized void beginEdit() {
        editor = getPreferences().edit();
    }

    /** Dropped when no edit was begun. */
    public synchronized void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
