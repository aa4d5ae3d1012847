package com.baidu.browser.core.common.globallist;

import java.util.HashMap;
import java.util.Map;

/**
 * The global list: named values the server hands out as one list, with the md5 of the list held.
 * "globallist_config_md5" names the held list, "globallist_should_refresh" the one to fetch.
 */
public final class GlobalListManager {
    private static final GlobalListManager INSTANCE = new GlobalListManager();

    private final Map<String, String> values = new HashMap<>();

    /** md5 of the list held. */
    public String md5;

    private GlobalListManager() {
    }

    public static GlobalListManager getInstance() {
        return INSTANCE;
    }

    /**
     * The value of key, or "" when the list has none.
     */
    public static String getValue(String key) {
        synchronized (INSTANCE) {
            String value = INSTANCE.values.get(key);
            return value == null ? "" : value;
        }
    }

    static void setValue(String key, String value) {
        synchronized (INSTANCE) {
            INSTANCE.values.put(key, value);
        }
    }
}
