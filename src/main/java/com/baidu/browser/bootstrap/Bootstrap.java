package com.baidu.browser.bootstrap;

import android.app.Application;

import com.baidu.webkit.sdk.BCookieSyncManager;

/**
 * Sets up, at process start, the app-wide services that later code takes for granted: the web
 * engine's cookie sync manager, which must exist before any page or setting asks for it.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init(Application application) {
        BCookieSyncManager.createInstance(application);
    }
}
