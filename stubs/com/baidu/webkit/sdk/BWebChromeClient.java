package com.baidu.webkit.sdk;

import android.os.Message;
import android.view.View;

/**
 * Stand-in for the web engine SDK's chrome client (the SDK can't be had): the counterpart of
 * android.webkit.WebChromeClient. BWebView reports a load's progress and the page title to it
 * on the main thread, asks it for a new window when a target=_blank or window.open link is
 * tapped, and hands it a page video's full-screen view (onShowCustomView) when the video's
 * full-screen row is tapped, and tells it (onHideCustomView) when the page leaves full screen.
 */
public class BWebChromeClient {
    /** Told when a full-screen view shown by onShowCustomView is closed. */
    public interface BCustomViewCallback {
        void onCustomViewHidden();
    }

    public void onProgressChanged(BWebView view, int newProgress) {
    }

    public void onReceivedTitle(BWebView view, String title) {
    }

    /**
     * The page asks for a new window; a client that makes one hands it back through the
     * BWebView.BWebViewTransport in resultMsg.obj and sends resultMsg.
     */
    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        return false;
    }

    public void onShowCustomView(View view, BCustomViewCallback callback) {
    }

    /** The page leaves full screen: the client takes away the view onShowCustomView gave it. */
    public void onHideCustomView() {
    }
}
