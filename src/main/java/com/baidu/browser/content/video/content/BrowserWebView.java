package com.baidu.browser.content.video.content;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;

/**
 * The web view of the video detail page. It keeps the text the user selects in the page, which
 * the page reports once watchSelection has run in it, and tells the detail page of each change.
 */
public class BrowserWebView extends SubjectWebView {

    private volatile String selectedText;

    public BrowserWebView(Context context) {
        super(context);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSelection(String text) {
                selectedText = text;
                if (getContext() instanceof BdVideoDetailActivity) {
                    Handler handler = ((BdVideoDetailActivity) getContext()).handler;
                    handler.sendMessage(handler.obtainMessage(DetailHandler.MSG_SELECTION, text));
                }
            }
        }, "bdSelection");
    }

    /** Makes the web views follow network changes, which the browser stops in the background. */
    public static void prepare() {
        enablePlatformNotifications();
    }

    /** Has the page loaded now report each change of its text selection. */
    public void watchSelection() {
        loadUrl("javascript:document.addEventListener('selectionchange',function(){"
                + "bdSelection.onSelection(window.getSelection().toString());});");
    }

    /** The text selected in the page, or null when none is. */
    public String getSelectedText() {
        String text = selectedText;
        return text == null || text.length() == 0 ? null : text;
    }
}
