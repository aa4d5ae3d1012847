package com.baidu.browser.searchbox;

import java.util.TimerTask;

/**
 * Gives up waiting for the server's words (2 seconds after the request).
 */
final class NetSuggestTimeoutTask extends TimerTask {

    private final SearchSuggestAdapter adapter;

    NetSuggestTimeoutTask(SearchSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.messageHandler.sendEmptyMessage(2000);
    }
}
