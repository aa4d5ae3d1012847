package com.baidu.browser.content.news;

import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to the quiet fetch made while the user nears the end of the list: the older items
 * are added below without changing the footer.
 */
final class LoadNewsCallback extends NewsRequestCallback {
    final NewsListFragment fragment;

    LoadNewsCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(Object data) {
        List<NewsCardData.BdContentNewsModel> news = RefreshNewsCallback.newsOf(data);
        NewsListFragment.appendNetNews(fragment, news, new ArrayList<Object>(news));
        RefreshNewsCallback.keepBounds(fragment);
        fragment.refreshAdapter();
        NewsListFragment.markLoaded(fragment);
    }

    @Override
    public void onLoadError(com.a.a.al error) {
        NewsListFragment.markLoaded(fragment);
    }
}
