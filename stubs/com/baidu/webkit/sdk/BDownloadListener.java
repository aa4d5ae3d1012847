package com.baidu.webkit.sdk;

/**
 * Stand-in for the web engine SDK's download listener (the SDK can't be had). Like
 * android.webkit.DownloadListener it is told when a load turns out to be a file, not a page;
 * BWebView calls onDownloadStart, and onPlayVideo with the address when a video's row is tapped.
 * The flash call comes only from an engine that plays flash, which this stand-in does not do.
 */
public interface BDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);

    void onDownloadFlash(String url);

    void onPlayVideo(String url);
}
