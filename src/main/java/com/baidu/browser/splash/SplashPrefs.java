package com.baidu.browser.splash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The splash's own preferences ("splash"): the config versions, the ad shown next and how often
 * ads were shown, the country the ads were fetched for, and when the config was last fetched.
 */
public final class SplashPrefs {

    public final SharedPreferences preferences;

    /** One editor for the file; each setter applies its change at once. */
    public final SharedPreferences.Editor editor;

    public SplashPrefs(Context context) {
        preferences = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** The config version of the ads kept here. */
    public int getLocalVersion() {
        return preferences.getInt("splash_local_version", 0);
    }

    public void setLocalVersion(int version) {
        editor.putInt("splash_local_version", version).apply();
    }

    /** The newest config version the server announced. */
    public int getServerVersion() {
        return preferences.getInt("splash_server_version", 0);
    }

    /** The ad shown next, as SplashItem.serialize gives it; "" for none. */
    public void setShowSource(String source) {
        editor.putString("splash_show_source", source).apply();
    }

    public void setCurrentItemIndex(int index) {
        editor.putInt("splash_current_item_index", index).apply();
    }

    /** When ads were first received; 0 before. */
    public long getUpdateTime() {
        return preferences.getLong("splash_update_time", 0L);
    }

    public void setUpdateTime(long time) {
        editor.putLong("splash_update_time", time).apply();
    }

    /** The country the ads kept here are for. */
    public void setCountryCode(String countryCode) {
        editor.putString("splash_navi_country_code", countryCode).apply();
    }

    /** How often ads were shown since the ads were last replaced. */
    public int getShowCount() {
        return preferences.getInt("splash_show_count", 0);
    }

    public void setShowCount(int count) {
        editor.putInt("splash_show_count", count).apply();
    }

    /** How often ads may show before they are dropped; the server sets it, unlimited before. */
    public int getMaxShowCount() {
        return preferences.getInt("splash_max_show_count", Integer.MAX_VALUE);
    }

    public void setMaxShowCount(int count) {
        editor.putInt("splash_max_show_count", count).apply();
    }

    /** When the splash config was last fetched. */
    public long getLastCheckTime() {
        return preferences.getLong("splash_last_check_time", 0L);
    }

    public void setLastCheckTime(long time) {
        editor.putLong("splash_last_check_time", time).apply();
    }
}
