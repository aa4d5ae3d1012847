package com.baidu.browser.inter;

import android.content.Context;

import com.baidu.webkit.sdk.BCookieSyncManager;

/**
 * The web services the pages need once the browser has started: the cookie store is made (if
 * the start did not make it yet) and keeps itself in sync from then on.
 */
public final class AppBoot {

    private AppBoot() {
    }

    public static void init(Context context) {
        try {
            BCookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            BCookieSyncManager.createInstance(context.getApplicationContext());
        }
    }

    public static void start(Context context) {
        BCookieSyncManager.getInstance().startSync();
    }
}
