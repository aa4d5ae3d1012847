package com.baidu.browser.explorer;

import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

/**
 * The reader page's chrome client: the page's title becomes the screen's title.
 */
final class SubjectChromeClient extends BWebChromeClient {
    private final subject activity;

    SubjectChromeClient(subject activity, byte type) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(BWebView view, String title) {
        activity.setTitle(title);
    }
}
