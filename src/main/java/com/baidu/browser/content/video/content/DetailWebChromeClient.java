/*
 * Passes the web view's full-screen video requests and new-window requests to the video detail
 * activity, which owns the views involved. The client keeps no state of its own.
 */
package com.baidu.browser.content.video.content;

import android.os.Message;
import android.view.View;

import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * Hands the video detail page's full-screen views and new windows to the activity.
 */
final class DetailWebChromeClient extends BWebChromeClient {

    final BdVideoDetailActivity activity;

    DetailWebChromeClient(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, BCustomViewCallback callback) {
        activity.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
    }

    @Override
    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        // Returns the activity's answer unchanged, so the activity decides whether a new window is
        // made.
        return activity.onCreateWindow(resultMsg);
    }
}
