/*
 * Builds the uploader query from its arguments and sends it through the dispatcher. The given
 * VideoUploaderRequest receives the answer, caches it under the uploader and messages its handler.
 */
package com.baidu.browser.content.video.detailnative;

import android.net.Uri;

import com.baidu.browser.content.video.content.VideoUploaderRequest;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.version.VersionConfig;

/**
 * Asks the browser server for the latest videos of an uploader.
 */
final class UploaderVideoLoader {

    /**
     * Only the static load is used, so the class is never instantiated.
     */
    private UploaderVideoLoader() {
    }

    static void load(String uploader, String language, int pageSize, String version, String channel,
            VideoUploaderRequest callback) {
        HttpRequest request = new HttpRequest();
        request.url = Uri.parse(VersionConfig.getInstance().getUrl("/video/uploader.do")).buildUpon()
                .appendQueryParameter("uploader", uploader)
                .appendQueryParameter("lang", language)
                .appendQueryParameter("size", String.valueOf(pageSize))
                .appendQueryParameter("ver", version)
                .appendQueryParameter("channel", channel)
                .build().toString();
        // The callback's uploader should match the uploader argument, since the cache key comes
        // from the callback.
        RequestDispatcher.getInstance().send(request, callback);
    }
}
