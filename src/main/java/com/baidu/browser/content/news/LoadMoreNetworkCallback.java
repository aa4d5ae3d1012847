package com.baidu.browser.content.news;

/**
 * The "retry" of the no-network tip shown when loading older news failed: tries it again.
 */
final class LoadMoreNetworkCallback implements Runnable {
    final NewsListFragment fragment;

    LoadMoreNetworkCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewsListFragment.loadMoreNetNews(fragment, fragment.endId, fragment.category);
    }
}
