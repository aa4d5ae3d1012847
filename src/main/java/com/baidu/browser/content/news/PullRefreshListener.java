package com.baidu.browser.content.news;

import android.widget.ListView;

import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshBase;

/**
 * Pulling the news list down fetches newer news; reaching its end fetches older news.
 */
final class PullRefreshListener implements BdPullToRefreshBase.OnRefreshListener<ListView> {
    final NewsListFragment fragment;

    PullRefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(BdPullToRefreshBase<?> view) {
        fragment.refreshOrLoad();
    }

    @Override
    public void onPullUpToRefresh(BdPullToRefreshBase<?> view) {
        NewsListFragment.loadMoreNetNews(fragment, fragment.endId, fragment.category);
    }
}
