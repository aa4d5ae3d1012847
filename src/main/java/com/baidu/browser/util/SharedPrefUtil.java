package com.baidu.browser.util;

import android.content.SharedPreferences;

/**
 * Reads of stored settings that fall back to the default when the value is missing or was
 * stored as another type.
 */
public final class SharedPrefUtil {

    private SharedPrefUtil() {
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getString(SharedPreferences prefs, String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
