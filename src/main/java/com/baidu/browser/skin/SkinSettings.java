package com.baidu.browser.skin;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * The skin choices, kept in the "skin" preferences: the night theme, whether the home wallpaper
 * is hidden and which of the two default wallpapers is used.
 */
public final class SkinSettings {

    private static SkinSettings instance;

    /** The menu marks the night-theme item with a tip until the user has tried it. */
    public boolean showNightTip;

    private SkinSettings() {
        showNightTip = prefs(DeviceInfo.context()).getBoolean("show_night_tip", true);
    }

    public static synchronized SkinSettings getInstance() {
        if (instance == null) {
            instance = new SkinSettings();
        }
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    public boolean isWallpaperHidden() {
        return prefs(DeviceInfo.context()).getBoolean("wallpaper_hidden", false);
    }

    /** Whether the second default wallpaper is used instead of the first. */
    public boolean isAlternateDefault() {
        return prefs(DeviceInfo.context()).getBoolean("alternate_default", false);
    }
}
