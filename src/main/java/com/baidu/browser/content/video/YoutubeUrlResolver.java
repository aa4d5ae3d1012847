/*
 * Asks the browser server for the address a YouTube video id plays from, then tells the caller's
 * callback how it went: an address on success, or an error code from VideoErrorCode. The request
 * is sent through the shared dispatcher, and the callback is given no server message.
 */
package com.baidu.browser.content.video;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.version.VersionConfig;

import org.json.JSONObject;

/**
 * Finds the address a YouTube video plays from, by its id: the browser server answers
 * {"url": ...} for it.
 */
public final class YoutubeUrlResolver {

    private YoutubeUrlResolver() {
    }

    public static void resolve(String videoId, final VideoUrlCallback callback) {
        HttpRequest request = new HttpRequest();
        // The id goes in as the "yid" query parameter, encoded by the Uri builder, on the server
        // path that the version config resolves.
        request.url = Uri.parse(VersionConfig.getInstance().getUrl("/video/youtube.do")).buildUpon()
                .appendQueryParameter("yid", videoId).build().toString();
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                String url = null;
                try {
                    // A body that is not JSON, has no "url" or has an empty one ends as
                    // PARSE_FAILED, because the catch leaves url null for the empty check below.
                    url = new JSONObject(new String(data, "UTF-8")).optString("url", null);
                } catch (Exception e) {
                    url = null;
                }
                if (TextUtils.isEmpty(url)) {
                    callback.onLoadResult(VideoErrorCode.PARSE_FAILED);
                } else {
                    callback.onUrlReady(url);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Only a failed request lands here; the message is dropped.
                callback.onLoadResult(VideoErrorCode.NETWORK_FAILED);
            }
        });
    }
}
