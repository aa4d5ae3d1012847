package com.baidu.webkit.sdk;

import android.webkit.CookieManager;

/**
 * Stand-in for the web engine SDK's cookie manager (the SDK can't be had): hands on to
 * android.webkit.CookieManager, the store BWebView sends and keeps page cookies in.
 */
public final class BCookieManager {
    private static BCookieManager instance;

    private BCookieManager() {
    }

    public static synchronized BCookieManager getInstance() {
        if (instance == null) {
            instance = new BCookieManager();
        }
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
