/*
 * Takes the reply to a load-more request and hands its items to the list fragment to append. Only
 * when the list grew does it update the list bounds and mark the load done. Scroll loading is
 * allowed again either way, and an error goes to the fragment's failure handling.
 */
package com.baidu.browser.content.news;

import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to "load more" at the end of the news list: the older items are added below.
 */
final class LoadMoreNewsCallback extends NewsRequestCallback {
    final NewsListFragment fragment;

    LoadMoreNewsCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(Object data) {
        List<NewsCardData.BdContentNewsModel> news = RefreshNewsCallback.newsOf(data);
        int before = fragment.newsList.size();
        NewsListFragment.handleLoadNetNews(fragment, news, new ArrayList<Object>(news));
        // Comparing sizes catches replies that added nothing; for example, 20 items before and 20
        // after skips the bounds update.
        if (fragment.newsList.size() > before) {
            RefreshNewsCallback.keepBounds(fragment);
            NewsListFragment.markLoaded(fragment);
        }
        NewsListFragment.enableScrollLoad(fragment);
    }

    @Override
    public void onLoadError(com.a.a.al error) {
        NewsListFragment.onLoadFailed(fragment);
    }
}
