package com.baidu.browser.content.subscription;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The subscription screen's preferences ("card"): the tab it showed last. Reads and writes go
 * through a session: open, get or put, then close.
 */
public final class CardPrefs {

    /** The one instance, made by its first user. */
    public static CardPrefs instance;

    /** The tab shown last, as last read or written. */
    public int lastCardType;

    private final SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    public CardPrefs(Context context) {
        preferences = context.getSharedPreferences("card", Context.MODE_PRIVATE);
    }

    public synchronized void open() {
        editor = preferences.edit();
    }

    /** Writes the session's puts and ends the session. */
    public synchronized void close() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** Dropped when no session is open. */
    public synchronized void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }
}
