/*
 * Fetches the related videos of one video, caches them and reports back to a handler. Nothing is
 * sent until run is called. run builds the query from the fields and hands the request to the
 * dispatcher with this object as the callback. onSuccess or onFailed then answers that request.
 */
package com.baidu.browser.content.video.content;

import android.net.Uri;
import android.os.Handler;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.version.VersionConfig;

/**
 * Fetches the videos related to one video (same category and site) and keeps them in the cache
 * under its server id. The handler gets what 0 with the list, or what 1 when it failed.
 */
public final class VideoPageRequest implements Runnable, HttpCallback {

    /**
     * The cache whose serverIdCache receives the parsed list, keyed by serverId.
     */
    final VideoContentCache cache;
    final int category;
    final String language;
    final String serverId;
    final String fromSite;
    final Handler handler;

    public VideoPageRequest(VideoContentCache cache, int category, String language, String serverId,
            String fromSite, Handler handler) {
        this.cache = cache;
        this.category = category;
        this.language = language;
        this.serverId = serverId;
        this.fromSite = fromSite;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest();
        // Every field becomes a query parameter, so the URL reads like
        // "…/video/related.do?category=3&lang=en&id=abc&site=youtube&size=" followed by PAGE_SIZE.
        request.url = Uri.parse(VersionConfig.getInstance().getUrl("/video/related.do")).buildUpon()
                .appendQueryParameter("category", String.valueOf(category))
                .appendQueryParameter("lang", language)
                .appendQueryParameter("id", serverId)
                .appendQueryParameter("site", fromSite)
                .appendQueryParameter("size", String.valueOf(VideoContentCache.PAGE_SIZE))
                .build().toString();
        RequestDispatcher.getInstance().send(request, this);
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            VideoCardData card = VideoContentCache.parse(data);
            // The list is cached before the handler hears of it, so code acting on message 0
            // already finds it under serverId.
            cache.serverIdCache.put(serverId, card);
            handler.sendMessage(handler.obtainMessage(0, card));
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailed(String msg) {
        handler.sendEmptyMessage(1);
    }
}
