package com.baidu.browser.content.news;

import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to the quiet fetch made while the user nears the end of the list: the older items
 * are added below without changing the footer. A failed fetch is not tried again before the next
 * refresh.
 */
final class LoadNewsCallback extends NewsRequestCallback {
    final NewsListFragment fragment;

    LoadNewsCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(Object data) {
        List<NewsCardData.BdContentNewsModel> news = RefreshNewsCallback.newsOf(data);
        int before = fragment.newsList.size();
        NewsListFragment.appendNetNews(fragment, news, new ArrayList<Object>(news));
        // Only a fetch that brought new items allows the next one; the next refresh allows it
        // again otherwise.
        if (fragment.newsList.size() > before) {
            RefreshNewsCallback.keepBounds(fragment);
            fragment.refreshAdapter();
            NewsListFragment.markLoaded(fragment);
        }
    }

    @Override
    public void onLoadError(com.a.a.al error) {
    }
}
