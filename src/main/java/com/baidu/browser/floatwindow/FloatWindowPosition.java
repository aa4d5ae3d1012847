package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * The float window's stored state: whether the user turned it on, and where the ball was left
 * (keys "floatwindow_position_x" / "_y"). Writes go through beginEdit / putInt / endEdit.
 */
public final class FloatWindowPosition {
    private static final String PREFS_NAME = "floatwindow";
    private static final String KEY_ENABLED = "floatwindow_enabled";

    private static FloatWindowPosition instance;

    private final SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /** True while the user has the float window turned on. */
    public boolean enabled;

    /** Last ball position in pixels, -1 while none was stored. */
    public int positionX;
    public int positionY;

    private FloatWindowPosition(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        enabled = prefs.getBoolean(KEY_ENABLED, false);
        positionX = prefs.getInt("floatwindow_position_x", -1);
        positionY = prefs.getInt("floatwindow_position_y", -1);
    }

    public static synchronized FloatWindowPosition getInstance() {
        if (instance == null) {
            instance = new FloatWindowPosition(DeviceInfo.context());
        }
        return instance;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
        prefs.edit().putBoolean(KEY_ENABLED, flag).apply();
    }

    /** The stored x, or the given default while none is stored. */
    public int getPositionX(int defaultX) {
        return positionX < 0 ? defaultX : positionX;
    }

    /** The stored y, or the given default while none is stored. */
    public int getPositionY(int defaultY) {
        return positionY < 0 ? defaultY : positionY;
    }

    /** Starts an edit; an edit already open is carried on. */
    public synchronized void beginEdit() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    /** A put outside an edit is dropped. */
    public synchronized void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    /** Writes the open edit, if any. */
    public synchronized void endEdit() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
