package com.baidu.browser.content.news;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.Comparator;

/**
 * The order of a news list when it is shown again: items not read yet come first, each group
 * keeping its order.
 */
final class NewsShowComparator implements Comparator<NewsCardData.BdContentNewsModel> {
    final NewsListFragment fragment;

    NewsShowComparator(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(NewsCardData.BdContentNewsModel a, NewsCardData.BdContentNewsModel b) {
        return Boolean.compare(a.isReaded(), b.isReaded());
    }
}
