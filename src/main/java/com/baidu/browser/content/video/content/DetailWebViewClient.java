package com.baidu.browser.content.video.content;

import android.graphics.Bitmap;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The video detail page's load events: a load shows the loading spinner and turns the refresh
 * item into stop; a loaded page turns it back, may be shared and reports its text selection.
 */
final class DetailWebViewClient extends BWebViewClient {

    final BdVideoDetailActivity activity;

    DetailWebViewClient(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        activity.refreshButton.setTag(BdVideoDetailActivity.STOP);
        activity.showLoading();
    }

    @Override
    public void onPageFinished(BWebView view, String url) {
        activity.refreshButton.setTag(BdVideoDetailActivity.REFRESH);
        activity.forwardButton.setEnabled(true);
        if (view instanceof BrowserWebView) {
            ((BrowserWebView) view).watchSelection();
        }
    }

    @Override
    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
        activity.refreshButton.setTag(BdVideoDetailActivity.REFRESH);
    }
}
