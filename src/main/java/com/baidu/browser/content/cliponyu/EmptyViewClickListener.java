package com.baidu.browser.content.cliponyu;

import com.baidu.browser.framework.ui.pulltorefresh.BdLoadingLayout;

/** A tap on the empty channel list loads it again. */
final class EmptyViewClickListener implements BdLoadingLayout.OnPullToRefreshClickListener {

    private final BdCliponyuListActivity activity;

    EmptyViewClickListener(BdCliponyuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullToRefreshClick() {
        activity.showLoading();
        activity.loadData();
    }
}
