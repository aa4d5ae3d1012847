package com.baidu.browser.content.news;

/**
 * The "retry" of the no-network tip shown when loading the next news quietly failed: tries it again.
 */
final class LoadNewsNetworkCallback implements Runnable {
    final NewsListFragment fragment;

    LoadNewsNetworkCallback(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NewsListFragment.loadNetNews(fragment, fragment.endId, fragment.category);
    }
}
