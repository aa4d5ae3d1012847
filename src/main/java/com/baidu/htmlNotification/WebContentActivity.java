package com.baidu.htmlNotification;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.webkit.sdk.BWebView;

/**
 * Shows the page of a web notification (extra "com.android.notification.Url") on its own screen.
 */
public class WebContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BWebView webView = new BWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("com.android.notification.Url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
