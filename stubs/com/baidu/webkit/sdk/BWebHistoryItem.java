package com.baidu.webkit.sdk;

/**
 * Stand-in for the web engine SDK's history entry (the SDK can't be had): the counterpart of
 * android.webkit.WebHistoryItem, one page of a BWebBackForwardList.
 */
public final class BWebHistoryItem {
    private final String url;

    BWebHistoryItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
