package com.baidu.browser.content.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * Keeps the float player window's width and position, in pixels, across plays and runs. A width
 * of 0 means none was saved yet.
 */
public final class PlayerController {

    private static PlayerController instance;

    private final SharedPreferences prefs;

    public int floatWidth;
    public int floatX;
    public int floatY;

    private PlayerController() {
        prefs = DeviceInfo.context().getSharedPreferences("video_player", Context.MODE_PRIVATE);
        floatWidth = prefs.getInt("float_width", 0);
        floatX = prefs.getInt("float_x", 0);
        floatY = prefs.getInt("float_y", 0);
    }

    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    /** Saves the window's width; its height follows from the width and the video. */
    public void saveFloatSize(int width, int height) {
        floatWidth = width;
        prefs.edit().putInt("float_width", width).apply();
    }

    public void setSavedX(int x) {
        floatX = x;
        prefs.edit().putInt("float_x", x).apply();
    }

    public void setSavedY(int y) {
        floatY = y;
        prefs.edit().putInt("float_y", y).apply();
    }
}
