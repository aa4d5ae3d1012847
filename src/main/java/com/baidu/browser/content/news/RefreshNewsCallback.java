package com.baidu.browser.content.news;

import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.content.news.newdetail.NewListResponse;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to a news list refresh: the newer items go to the top of the list.
 */
final class RefreshNewsCallback extends NewsRequestCallback {
    final NewsListFragment fragment;

    RefreshNewsCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    /** The items of a news list reply; empty when it holds none. */
    static List<NewsCardData.BdContentNewsModel> newsOf(Object data) {
        NewListResponse reply = (NewListResponse) data;
        if (reply != null && reply.getMeta() != null && reply.getMeta().getD() != null
                && reply.getMeta().getD().getList() != null) {
            return reply.getMeta().getD().getList();
        }
        return new ArrayList<NewsCardData.BdContentNewsModel>();
    }

    /** Remembers the ids of the newest and the oldest item, where the next requests start. */
    static void keepBounds(NewsListFragment fragment) {
        if (!fragment.newsList.isEmpty()) {
            fragment.startId = fragment.newsList.get(0).getServerId();
            fragment.endId = fragment.newsList.get(fragment.newsList.size() - 1).getServerId();
        }
    }

    @Override
    public void onLoadSuccess(Object data) {
        List<NewsCardData.BdContentNewsModel> news = newsOf(data);
        NewsListFragment.clearRequesting(fragment);
        NewsListFragment.clearFirstLoad(fragment);
        NewsListFragment.handleRefreshNetNews(fragment, news, new ArrayList<Object>(news));
        keepBounds(fragment);
        fragment.lastUpdateTime = System.currentTimeMillis();
        NewsListFragment.markLoaded(fragment);
        NewsListFragment.enableScrollLoad(fragment);
        NewsListFragment.requestAdInsert(fragment, fragment.newsList);
    }

    @Override
    public void onLoadError(com.a.a.al error) {
        NewsListFragment.onRefreshFailed(fragment);
    }
}
