package com.baidu.browser.content.news;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

/**
 * The news list's listener of news changes: it marks the items read since and redraws the list.
 */
final class NewsDataChangeListener extends NewsDataListener {
    private final NewsListFragment fragment;

    NewsDataChangeListener(NewsListFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        for (NewsCardData.BdContentNewsModel model : fragment.newsList) {
            if (NewsListFragment.readedServerIds.contains(model.getServerId())) {
                model.setIsReaded(true);
            }
        }
        fragment.refreshAdapter();
    }
}
