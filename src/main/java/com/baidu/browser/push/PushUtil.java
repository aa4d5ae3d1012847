package com.baidu.browser.push;

import android.content.Context;

import com.baidu.browser.inter.AppPreferences;

/**
 * The push state the statistics report: 1 when news pushes reach the user, else 0.
 */
public final class PushUtil {

    private PushUtil() {
    }

    public static int getPushStatus(Context context) {
        return AppPreferences.getInstance().isPushNewsEnabled() && PushManager.getInstance(context).isAllowed() ? 1 : 0;
    }
}
