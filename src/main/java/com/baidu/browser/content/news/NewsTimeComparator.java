/*
 * Sorts news items by parsing each item's update string as a double and comparing the second
 * item's time before the first's, so larger times come first.
 */
package com.baidu.browser.content.news;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.Comparator;

/**
 * Orders news newest first by their update time (a number; unreadable times count as 0).
 */
final class NewsTimeComparator implements Comparator<NewsCardData.BdContentNewsModel> {
    final NewsListFragment fragment;

    NewsTimeComparator(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    static double time(NewsCardData.BdContentNewsModel news) {
        try {
            return Double.parseDouble(news.getUpdated());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int compare(NewsCardData.BdContentNewsModel a, NewsCardData.BdContentNewsModel b) {
        // Arguments are swapped for descending order: with a at "10" and b at "20",
        // Double.compare(20, 10) gives 1, so a goes after b.
        return Double.compare(time(b), time(a));
    }
}
