package com.baidu.browser.plugin.zeus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user chose about the engine plugin, kept in the "plugin_zeus" preferences.
 */
public final class PluginPrefs {

    private static final String KEY_ENABLED = "plugin_zeus_enabled";

    private PluginPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("plugin_zeus", Context.MODE_PRIVATE);
    }

    /** The user turned the engine on. */
    public static boolean isZeusEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setZeusEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
