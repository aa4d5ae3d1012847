package com.baidu.browser.push;

import android.content.Context;

import com.baidu.browser.inter.AppPreferences;

/**
 * The push state the statistics report: 1 when the user takes news pushes and is registered
 * for them, else 0.
 */
public final class PushUtil {

    private PushUtil() {
    }

    public static int getPushStatus(Context context) {
        return AppPreferences.getInstance().isPushNewsEnabled() && PushManager.getInstance(context).isRegistered() ? 1 : 0;
    }
}
