package com.baidu.webkit.sdk;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * Stand-in for the web engine SDK's cookie sync manager (the SDK can't be had): hands on to
 * android.webkit.CookieSyncManager, which also has to be created before getInstance is used.
 */
@SuppressWarnings("deprecation")
public final class BCookieSyncManager {
    private static BCookieSyncManager instance;

    private BCookieSyncManager() {
    }

    public static synchronized BCookieSyncManager createInstance(Context context) {
        CookieSyncManager.createInstance(context);
        if (instance == null) {
            instance = new BCookieSyncManager();
        }
        return instance;
    }

    public static synchronized BCookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("createInstance() needs to be called before getInstance()");
        }
        return instance;
    }

    public void sync() {
        CookieSyncManager.getInstance().sync();
    }

    public void startSync() {
        CookieSyncManager.getInstance().startSync();
    }

    public void stopSync() {
        CookieSyncManager.getInstance().stopSync();
    }
}
