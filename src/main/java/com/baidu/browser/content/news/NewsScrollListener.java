package com.baidu.browser.content.news;

import android.widget.AbsListView;

/**
 * Fetches the next older news quietly while the user nears the end of the list (five rows before
 * it), so that they are there when the end is reached.
 */
final class NewsScrollListener implements AbsListView.OnScrollListener {
    final NewsListFragment fragment;

    NewsScrollListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.isLoaded && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
            fragment.isLoaded = false;
            NewsListFragment.loadNetNews(fragment, fragment.endId, fragment.category);
        }
    }
}
