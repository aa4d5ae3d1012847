package com.baidu.browser.smf.prompt;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.util.DeviceInfo;

/**
 * What the user was told about the speed mode (SMF): whether the offer to turn it on was made,
 * whether the mode is on, and whether the notice that it left was shown. Kept in the default
 * preferences; open(), putBoolean() and close() write a value.
 */
public final class SmfState {

    private static SmfState instance;

    public boolean prompted;
    public boolean enabled;
    public boolean leaveShown;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SmfState() {
        prefs = PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context());
        prompted = prefs.getBoolean("biz_smf_prompted", false);
        enabled = prefs.getBoolean("biz_smf_enabled", false);
        leaveShown = prefs.getBoolean("biz_smf_leave", false);
    }

    public static synchronized SmfState getInstance() {
        if (instance == null) {
            instance = new SmfState();
        }
        return instance;
    }

    /** The offer to turn the speed mode on was made; it is not made again. */
    public void markPrompted() {
        prompted = true;
        prefs.edit().putBoolean("biz_smf_prompted", true).apply();
    }

    public void open() {
        editor = prefs.edit();
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public void close() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
