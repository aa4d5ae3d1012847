package com.baidu.browser.content.video.content;

import android.os.Handler;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;

/**
 * Receives an uploader's videos and keeps them in the cache under the uploader. The handler gets
 * what 0 with the list, or what 1 when it failed.
 */
public final class VideoUploaderRequest implements HttpCallback {

    final VideoContentCache cache;
    final Handler handler;
    final String uploader;

    public VideoUploaderRequest(VideoContentCache cache, Handler handler, String uploader) {
        this.cache = cache;
        this.handler = handler;
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            VideoCardData card = VideoContentCache.parse(data);
            cache.uploaderCache.put(uploader, card);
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
