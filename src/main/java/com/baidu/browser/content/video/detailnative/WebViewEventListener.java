package com.baidu.browser.content.video.detailnative;

/**
 * Told when the page of a BdVideoDetailNativeWebView could not be loaded.
 */
public interface WebViewEventListener {
    void onLoadError(String url);
}
