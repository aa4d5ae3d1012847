package com.baidu.browser.searchbox;

/**
 * Rebuilds the suggestion rows on the UI thread, once the server's words arrived.
 */
final class SuggestUpdateRunnable implements Runnable {

    private final SearchSuggestAdapter adapter;

    SuggestUpdateRunnable(SearchSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.updateSuggestion();
    }
}
