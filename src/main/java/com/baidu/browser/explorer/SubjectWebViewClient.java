package com.baidu.browser.explorer;

import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The reader page's web client: a link followed in the page opens in the browser, and the
 * reader page closes.
 */
final class SubjectWebViewClient extends BWebViewClient {
    private final subject activity;

    SubjectWebViewClient(subject activity, byte type) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        activity.returnSelectedUrl(url);
        return true;
    }
}
