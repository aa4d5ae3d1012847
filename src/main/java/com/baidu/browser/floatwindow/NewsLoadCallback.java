/*
 * Handles the result of the floating window's news request for a NewsWindow. On success it copies
 * the returned items into new models and keeps them as the window's list when any arrived. It then
 * shows the page at pageIndex, resets the saved position and hands the list to an UpdateNewsTask
 * on the shared executor. On error, or when no items exist at all, it swaps the list for the empty
 * view; a list loaded earlier stays on screen after a failed reload.
 */
package com.baidu.browser.floatwindow;

import android.view.View;

import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.content.news.newdetail.NewListResponse;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.UpdateNewsTask;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

final class NewsLoadCallback extends NewsRequestCallback {

    /*package*/NewsLoadCallback(NewsWindow window) {
        owner = window;
    }

    /*package*/final NewsWindow owner;

    @Override
    public final void onLoadError(com.a.a.al error) {
        // Switches to the empty view only when nothing was loaded before.
        if (owner.newsList == null || owner.newsList.size() == 0) {
            owner.listContainer.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadSuccess(Object data) {
        NewListResponse newsList = (NewListResponse) data;
        List<NewsCardData.BdContentNewsModel> netData = null;
        // Each level of the response is null-checked; a missing level leaves netData null and the
        // list empty.
        if (newsList != null && newsList.getMeta() != null && newsList.getMeta().getD() != null) {
            netData = newsList.getMeta().getD().getList();
        }
        List<BdContentCardData> list = new ArrayList<BdContentCardData>();
        if (netData != null) {
            for (NewsCardData.BdContentNewsModel news : netData) {
                NewsCardData.BdContentNewsModel model = new NewsCardData.BdContentNewsModel();
                model.setTranscoded(news.getTranscoded());
                model.setLink(news.getLink());
                model.setUpdated(news.getUpdated());
                model.setImage(news.getImage());
                model.setServerId(news.getServerId());
                model.setFeed(news.getFeed());
                model.setTitle(news.getTitle());
                model.setListBigImage(news.getListBigImage());
                model.setContentCardCategory(-1);
                list.add(model);
            }
        }
        // An empty response keeps the previous list instead of replacing it.
        if (list.size() > 0) {
            owner.newsList = list;
        }
        if (owner.newsList != null && owner.newsList.size() > 0) {
            owner.listContainer.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            int count = owner.newsList.size();
            // pageIndex is wrapped into range, then NEWS_COUNT items are taken with wrap-around.
            // With 10 items and pageIndex 12, the page is items 2, 3, 4, 5; with 3 items and
            // pageIndex 0, it is 0, 1, 2, 0.
            owner.pageIndex = owner.pageIndex % count;
            List<BdContentCardData> pageItems = new ArrayList<BdContentCardData>();
            for (int i = 0; i < NewsWindow.NEWS_COUNT; i ++) {
                int index = (owner.pageIndex + i) % count;
                pageItems.add(owner.newsList.get(index));
            }
            owner.newsAdapter.setItems(pageItems);
            // The saved position is reset to 0 after every successful display, even when pageIndex
            // is non-zero.
            NewsWindow.savePosition(0);
            CardDataManager manager = CardDataManager.getInstance();
            List<BdContentCardData> loadedList = owner.newsList;
            TaskExecutor.executor.submit(new UpdateNewsTask(manager, loadedList));
        } else if (owner.newsList == null || owner.newsList.size() == 0) {
            owner.listContainer.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
