package com.baidu.browser.homepage.navi;

import android.content.Context;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

/**
 * The home page's navigation data (the server's site directory): fetched when the start asks
 * for a refresh and held while the browser runs.
 */
public final class NaviManager implements HttpCallback {

    private static NaviManager instance;

    /** The last navigation data received (JSON text); null before. */
    public String data;

    private NaviManager() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new NaviManager();
        }
    }

    public static synchronized NaviManager getInstance() {
        init();
        return instance;
    }

    /** Fetches the navigation data again. */
    public void refresh(Context context) {
        NetworkUtil.getInstance(context);
        HttpRequest request = new HttpRequest();
        request.url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/navi/list.do"), null);
        RequestDispatcher.getInstance().send(request, this);
    }

    /** Drops the data when the browser closes. */
    public void release() {
        data = null;
    }

    @Override
    public void onSuccess(byte[] reply) {
        data = new String(reply);
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("navi: " + msg);
    }
}
