package com.baidu.browser.content.video.detailnative;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * The web player page shown in place of the native player (R.layout.ip): a web view whose
 * failed loads go to its event listener and whose title becomes the container's.
 */
public class BdVideoDetailNativeWebView extends FrameLayout {

    private BWebView webView;
    private WebViewEventListener eventListener;
    private BdVideoDetailNativeActivity containerActivity;

    public BdVideoDetailNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = new BWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BWebViewClient() {
            @Override
            public void onReceivedError(BWebView view, int errorCode, String description,
                    String failingUrl) {
                if (eventListener != null) {
                    eventListener.onLoadError(failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new BWebChromeClient() {
            @Override
            public void onReceivedTitle(BWebView view, String title) {
                if (containerActivity != null) {
                    containerActivity.setTitle(title);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDownloadListener(BDownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void setWebViewEventListener(WebViewEventListener listener) {
        eventListener = listener;
    }

    public void setContainerActivity(BdVideoDetailNativeActivity activity) {
        containerActivity = activity;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Stops the page and frees the web view; the view is not used again. */
    public void release() {
        webView.stopLoading();
        webView.destroy();
    }
}
