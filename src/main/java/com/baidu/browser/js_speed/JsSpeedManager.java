package com.baidu.browser.js_speed;

import com.baidu.browser.util.DeviceInfo;

import android.content.Context;

/**
 * Speeds up scripts of pages: once started, the web views may keep compiled scripts in the
 * app's cache folder ("js_cache"), which init makes ready.
 */
public final class JsSpeedManager {

    private JsSpeedManager() {
    }

    public static void init() {
        Context context = DeviceInfo.context();
        if (context != null) {
            context.getDir("js_cache", Context.MODE_PRIVATE);
        }
    }
}
