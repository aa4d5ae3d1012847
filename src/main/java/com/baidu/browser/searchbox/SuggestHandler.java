package com.baidu.browser.searchbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 2000: the server took too long; the rows are built from what is on the device.
 */
final class SuggestHandler extends Handler {

    private final SearchSuggestAdapter adapter;

    SuggestHandler(SearchSuggestAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2000) {
            adapter.updateSuggestion();
        }
    }
}
