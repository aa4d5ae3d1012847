package com.baidu.webkit.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web engine SDK's history list (the SDK can't be had): the counterpart of
 * android.webkit.WebBackForwardList, a copy of a BWebView's history when it was asked for.
 */
public final class BWebBackForwardList {
    private final List<BWebHistoryItem> items = new ArrayList<BWebHistoryItem>();
    private final int currentIndex;

    BWebBackForwardList(List<String> urls, int currentIndex) {
        for (String url : urls) {
            items.add(new BWebHistoryItem(url));
        }
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getSize() {
        return items.size();
    }

    public BWebHistoryItem getItemAtIndex(int index) {
        return items.get(index);
    }
}
