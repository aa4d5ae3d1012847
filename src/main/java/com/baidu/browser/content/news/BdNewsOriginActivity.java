/*
 * Opens a screen holding one web view with JavaScript on, which loads the URL from the intent's
 * "url" extra. Subclasses that put the same extra reuse this screen.
 */
package com.baidu.browser.content.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.webkit.sdk.BWebView;

/**
 * Shows a news item's original web page full screen; back steps back through the page's history,
 * then closes it.
 */
public class BdNewsOriginActivity extends Activity {

    private static final String EXTRA_URL = "url";

    private BWebView webView;

    /** Opens the page of the URL. */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BdNewsOriginActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the screen open. With no history left it falls through and the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the web view; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
