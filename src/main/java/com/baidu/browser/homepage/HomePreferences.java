package com.baidu.browser.homepage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * The home page's preferences ("homepage"): the screen last shown, how many folders the user
 * added, the wallpaper version. Reads and writes go through a session: open, get or put, then
 * commit.
 */
public final class HomePreferences {

    private static HomePreferences instance;

    /** How many folders the user added on the home page. */
    public int addFolderCount;

    private final SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private HomePreferences() {
        preferences = DeviceInfo.context().getSharedPreferences("homepage", Context.MODE_PRIVATE);
        addFolderCount = preferences.getInt("add_folder_count", 0);
    }

    public static synchronized HomePreferences getInstance() {
        if (instance == null) {
            instance = new HomePreferences();
        }
        return instance;
    }

    public synchronized void open() {
        editor = preferences.edit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Dropped when no session is open. */
    public synchronized void put(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    /** Writes the session's puts (in the background when async) and ends the session. */
    public synchronized void commit(boolean async) {
        if (editor != null) {
            if (async) {
                editor.apply();
            } else {
                editor.commit();
            }
            editor = null;
        }
    }
}
