package com.baidu.browser.content.news;

/**
 * A news screen's listener of news changes. The detail screen's one refreshes its share button.
 */
class NewsDataListener implements DataChangeListener {
    private final BdNewsDetailActivity activity;

    NewsDataListener(BdNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        activity.updateShareState();
    }
}
