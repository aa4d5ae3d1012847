package com.baidu.browser.content.video;

/**
 * Told, on a worker thread, how the lookup of a video's playable address ended.
 */
public interface VideoUrlCallback {

    /** The video plays from the url. */
    void onUrlReady(String url);

    /** No address was found; the errorCode is one of VideoErrorCode's. */
    void onLoadResult(int errorCode);
}
