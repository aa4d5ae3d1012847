package com.baidu.browser.sailor.webkit.adapter;

import android.content.Context;
import android.graphics.Picture;
import android.os.Message;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BWebView;

/**
 * The browser's web view: the engine SDK's view with what the explorer, the reader page and the
 * long-press menus ask of it. It counts the pages it loads, so a page shown again after a
 * rotation can be told from a new one.
 */
public class SubjectWebView extends BWebView {

    /** Raised by every load; the id of the page shown. */
    private int pageId;

    public SubjectWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        if (!url.startsWith("javascript:")) {
            pageId++;
        }
        super.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        pageId++;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public int getPageId() {
        return pageId;
    }

    /** Scrolls the page loading now to y once it shows; a negative y leaves it at the top. */
    public void setSubjectScrollToOnload(final int y) {
        if (y >= 0) {
            // The load runs on past this call: the page is scrolled when it is first drawn.
            setPictureListener(new BPictureListener() {
                @Override
                public void onNewPicture(BWebView view, Picture picture) {
                    setPictureListener(null);
                    getWebView().scrollTo(0, y);
                }
            });
        }
    }

    /** Frees what the page holds in memory when the system runs low. */
    public void freeMemory() {
        getWebView().freeMemory();
    }

    /** Ends a text selection: the selection goes with the focus. */
    public void completeSelection() {
        getWebView().clearFocus();
    }

    /** Starts selecting the text of the link under the finger, as if shift were held. */
    @SuppressWarnings("deprecation")
    public void emulateShiftHeldOnLink() {
        getWebView().emulateShiftHeld();
    }

    /** Sends msg with the focused link's url, title and image src in its data. */
    public void requestFocusNodeHref(Message msg) {
        getWebView().requestFocusNodeHref(msg);
    }

    /** Lets the page's timers run again after they were paused. */
    public void resumeTimers() {
        getWebView().resumeTimers();
    }

    /**
     * Tells the page's video where the app's own player plays it and where it ends, in
     * seconds, so the page follows the player: a position at the end lets it go on past the video.
     */
    public void mediaPlayerTimeChanged(float position, float endTime) {
        getWebView().evaluateJavascript("(function(){var v=document.querySelector('video');"
                + "if(v){v.currentTime=Math.min(" + position + "," + endTime + ");}})()", null);
    }

    /** Lets the web views follow network changes again (after disablePlatformNotifications). */
    @SuppressWarnings("deprecation")
    public static void enablePlatformNotifications() {
        WebView.enablePlatformNotifications();
    }

    @SuppressWarnings("deprecation")
    public static void disablePlatformNotifications() {
        WebView.disablePlatformNotifications();
    }
}
