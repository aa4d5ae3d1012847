package com.baidu.webkit.sdk;

/**
 * Stand-in for the web engine SDK's web view client (the SDK can't be had): the counterpart of
 * android.webkit.WebViewClient. BWebView asks it before a load and tells it how the load goes,
 * on the main thread; by default it lets every load go ahead.
 */
public class BWebViewClient {
    /** Returns true when the client handles the URL itself, and the view loads nothing. */
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        return false;
    }

    public void onPageStarted(BWebView view, String url, android.graphics.Bitmap favicon) {
    }

    public void onPageFinished(BWebView view, String url) {
    }

    /** errorCode is one of android.webkit.WebViewClient's ERROR_ values. */
    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
    }
}
