package com.baidu.browser.content.news;

/**
 * The "retry" of the no-network tip shown when refreshing the news failed: tries it again.
 */
final class RefreshNetworkCallback implements Runnable {
    final NewsListFragment fragment;

    RefreshNetworkCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshOrLoad();
    }
}
