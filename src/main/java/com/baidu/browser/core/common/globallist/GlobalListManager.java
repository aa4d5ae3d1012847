package com.baidu.browser.core.common.globallist;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * The global list: named values the server hands out as one list, with the md5 of the list held.
 * "globallist_config_md5" names the held list, "globallist_should_refresh" the one to fetch (the
 * switch config names it). The values are kept in the "globallist" preferences, so they hold
 * from one start to the next.
 */
public final class GlobalListManager {
    private static final GlobalListManager INSTANCE = new GlobalListManager();

    /** md5 of the list held. */
    public String md5;

    private GlobalListManager() {
    }

    public static GlobalListManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences values() {
        return DeviceInfo.context().getSharedPreferences("globallist", Context.MODE_PRIVATE);
    }

    /**
     * The value of key, or "" when the list has none.
     */
    public static String getValue(String key) {
        return values().getString(key, "");
    }

    public static void setValue(String key, String value) {
        values().edit().putString(key, value).apply();
    }
}
