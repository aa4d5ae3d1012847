/*
 * Callable that removes every cookie through the webkit SDK cookie manager, syncs the change, and
 * returns null.
 */
package com.baidu.browser.framework;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.util.concurrent.Callable;

final class ClearCookiesTask implements Callable<Object> {
    final FrameController frame;

    ClearCookiesTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final Object call() {
        // Browser services are set up first, and the sync manager instance is created before
        // getInstance() is used on it.
        frame.initBrowserServices();
        BCookieSyncManager.createInstance(BrowserActivity.activityInstance);
        BCookieManager.getInstance().removeAllCookie();
        BCookieSyncManager.getInstance().sync();
        return null;
    }
}
