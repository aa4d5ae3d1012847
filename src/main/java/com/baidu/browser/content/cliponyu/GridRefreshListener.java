package com.baidu.browser.content.cliponyu;

import com.baidu.browser.content.cliponyu.ui.PullToRefreshLayout;

/** A pull down on the channel grid loads the channels again, a pull up at its end the next page. */
final class GridRefreshListener implements PullToRefreshLayout.OnRefreshListener {

    private final BdCliponyuListActivity activity;

    GridRefreshListener(BdCliponyuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        activity.loadData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        activity.loadMore();
    }
}
