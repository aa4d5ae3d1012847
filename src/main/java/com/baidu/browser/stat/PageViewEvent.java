package com.baidu.browser.stat;

import android.net.Uri;

import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;

/**
 * One page-view (start) report: the start's values sent as a GET to {@link #url}; the reply is
 * not read.
 */
final class PageViewEvent {
    /** Where the report goes. */
    String url;

    private final String query;

    PageViewEvent(String sf, String channel, String screen, String osVersion, String model,
            int netType, String launchSource) {
        query = new Uri.Builder()
                .appendQueryParameter("u", sf)
                .appendQueryParameter("n", channel)
                .appendQueryParameter("c", screen)
                .appendQueryParameter("b", osVersion)
                .appendQueryParameter("m", model)
                .appendQueryParameter("t", String.valueOf(netType))
                .appendQueryParameter("s", launchSource)
                .build().getEncodedQuery();
    }

    void send() {
        HttpRequest request = new HttpRequest();
        request.url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        RequestDispatcher.getInstance().send(request, null);
    }
}
