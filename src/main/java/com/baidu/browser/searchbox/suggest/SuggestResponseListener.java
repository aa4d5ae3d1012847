/*
 * Receives the server's reply with the list of apps that suggestions may offer. A body is decoded
 * as UTF-8 and passed to the callback, which stores it; a failure is only logged.
 */
package com.baidu.browser.searchbox.suggest;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.util.Logger;

import java.nio.charset.Charset;

/**
 * The server's reply to the start's request for the apps the suggestions may offer.
 */
public final class SuggestResponseListener implements HttpCallback {

    private final SuggestCallback callback;

    public SuggestResponseListener(SuggestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) {
        // An empty body keeps the stored list.
        if (data.length > 0) {
            callback.onWhiteList(new String(data, Charset.forName("UTF-8")).trim());
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.debug("suggest white list: " + msg);
    }
}
