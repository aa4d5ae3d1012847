package com.baidu.browser.webpool;

import android.content.Context;

import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;

/**
 * A web view of the pool: it is ready once it has drawn its page's first picture, and only a
 * ready one is switched in front.
 */
public class PoolWebView extends SubjectWebView {

    private boolean webViewIsReady;

    public PoolWebView(Context context) {
        super(context);
    }

    public void setWebViewIsReady(boolean ready) {
        webViewIsReady = ready;
    }

    public boolean isWebViewReady() {
        return webViewIsReady;
    }
}
