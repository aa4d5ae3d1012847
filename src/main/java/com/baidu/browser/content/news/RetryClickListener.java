package com.baidu.browser.content.news;

import com.baidu.browser.framework.ui.pulltorefresh.BdLoadingLayout;

/**
 * A tap on the empty view or on "tap to load more": loads older news when the list has items,
 * else refreshes it.
 */
final class RetryClickListener implements BdLoadingLayout.OnPullToRefreshClickListener {
    final NewsListFragment fragment;

    RetryClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullToRefreshClick() {
        if (fragment.newsList.isEmpty()) {
            fragment.hideEmptyView();
            fragment.reloadList();
        } else {
            NewsListFragment.loadMoreNetNews(fragment, fragment.endId, fragment.category);
        }
    }
}
