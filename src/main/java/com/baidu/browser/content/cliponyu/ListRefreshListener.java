package com.baidu.browser.content.cliponyu;

import com.baidu.browser.core.ui.FilterHost;
import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshBase;

/** A pull-to-refresh list of channels: down loads them again, up loads the next page. */
final class ListRefreshListener implements BdPullToRefreshBase.OnRefreshListener<FilterHost> {

    private final BdCliponyuListActivity activity;

    ListRefreshListener(BdCliponyuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(BdPullToRefreshBase<?> view) {
        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(BdPullToRefreshBase<?> view) {
        activity.loadMore();
    }
}
