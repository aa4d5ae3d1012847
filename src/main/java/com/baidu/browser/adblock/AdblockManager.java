package com.baidu.browser.adblock;

import com.baidu.browser.inter.AppPreferences;

/**
 * The ad-block switch of the settings screen and the count of ads blocked so far, kept in the
 * app preferences ("key_adblock_enabled", "key_adblock_blocked_count").
 */
public final class AdblockManager {

    private static AdblockManager instance;

    /** Ads are blocked on web pages. */
    public boolean enabled;

    /** How many ads were blocked since the record was last cleared. */
    public int blockedCount;

    private AdblockManager() {
        AppPreferences prefs = AppPreferences.getInstance();
        enabled = prefs.getBoolean("key_adblock_enabled", false);
        blockedCount = prefs.getInt("key_adblock_blocked_count", 0);
    }

    public static synchronized AdblockManager getInstance() {
        if (instance == null) {
            instance = new AdblockManager();
        }
        return instance;
    }

    /** Stores the switch and the blocked count. */
    public void persist() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.open();
        prefs.putBoolean("key_adblock_enabled", enabled);
        prefs.putInt("key_adblock_blocked_count", blockedCount);
        prefs.close();
    }
}
