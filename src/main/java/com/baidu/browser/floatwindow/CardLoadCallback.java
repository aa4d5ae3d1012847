/*
 * Takes news lists from the home page's card data and fills the float dialog's news page with
 * them, but only while that page has no news yet. The first non-empty list is kept whole in
 * newsList, and the adapter gets at most NewsWindow.NEWS_COUNT of its items.
 */
package com.baidu.browser.floatwindow;

import android.view.View;

import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows news the home page loaded in the float dialog's news page while that page has none.
 */
final class CardLoadCallback implements CardDataManager.NewsListener {
    final NewsWindow owner;

    CardLoadCallback(NewsWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onNewsUpdated(int category, final List<NewsCardData.BdContentNewsModel> news) {
        // The check and the update both run inside the posted task, so they see the window's
        // fields at the same moment.
        owner.post(new Runnable() {
            @Override
            public void run() {
                // Once the window holds news, later lists change nothing: with 5 items shown, a
                // new list of 20 is dropped. An empty update is also dropped, so the empty view
                // stays.
                if ((owner.newsList != null && !owner.newsList.isEmpty()) || news.isEmpty()) {
                    return;
                }
                owner.newsList = new ArrayList<BdContentCardData>(news);
                owner.listContainer.setVisibility(View.VISIBLE);
                owner.emptyView.setVisibility(View.GONE);
                // The adapter gets the first min(NEWS_COUNT, size) items. For example, if
                // NEWS_COUNT were 6 and 12 items came, items 0 to 5 show; with 3 items, all 3
                // show.
                owner.newsAdapter.setItems(owner.newsList.subList(0,
                        Math.min(NewsWindow.NEWS_COUNT, owner.newsList.size())));
            }
        });
    }
}
