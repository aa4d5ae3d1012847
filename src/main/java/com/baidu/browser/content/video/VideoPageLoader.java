/*
 * Shows a YouTube video in a web view instead of the native player. While the callback is still
 * attached, it hides the loading indicator and creates the page's web view on first use with its
 * download and event listeners. Otherwise it detaches the existing view from its old parent. It
 * then lays the view over the player and loads the player page for the callback's video id.
 */
package com.baidu.browser.content.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeWebView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;

/**
 * Task to load video web page.
 */
final class VideoPageLoader implements Runnable {
    final YoutubeLoadCallback callback;

    VideoPageLoader(YoutubeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A detached callback changes no views.
        if (this.callback.attached) {
            this.callback.page.controller.hideLoading();
            // The web view is created once and kept on the page controller; a reused one must
            // leave its old parent before it is added again.
            if (this.callback.page.webView == null) {
                this.callback.page.webView = (BdVideoDetailNativeWebView)
                        LayoutInflater.from(BdApplication.getAppContext()).inflate(R.layout.ip, null);
                this.callback.page.webView.setDownloadListener(this.callback.page.downloadListener);
                this.callback.page.webView.setWebViewEventListener(this.callback.page.webViewListener);
            } else if (this.callback.page.webView.getParent() != null) {
                ((ViewGroup) this.callback.page.webView.getParent()).
                        removeView(this.callback.page.webView);
            }

            if (this.callback.page.webView != null) {
                // The player view is hidden so the full-size web view is what shows in the
                // container.
                this.callback.page.controller.hideVideoView();
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                this.callback.page.container.addView(this.callback.page.webView, params);
                // The video id is the text after the watch prefix in the page url, for example
                // "abc123", appended as the yid parameter.
                this.callback.page.webView.loadUrl("http://video.host.example/player/"
                        + "video.html?yid=" + this.callback.videoId);
            }
        }
    }
}
