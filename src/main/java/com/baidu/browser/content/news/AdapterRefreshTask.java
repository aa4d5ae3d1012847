package com.baidu.browser.content.news;

/**
 * Redraws the news rows a moment after the list changed, once their pictures and read marks
 * have settled, and records what the page shows.
 */
final class AdapterRefreshTask implements Runnable {
    final NewsListFragment fragment;

    AdapterRefreshTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.invalidateViews();
        }
        if (fragment.adapter != null) {
            fragment.adapter.update(fragment.newsList);
        }
    }
}
