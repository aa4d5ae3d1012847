package com.baidu.browser.util;

import android.app.Activity;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * A list's scroll listener that holds the activity's image loads back while the list flings and
 * lets them go on when it slows, then hands each event on to the list's own listener.
 */
public final class ScrollListenerWrapper implements AbsListView.OnScrollListener {
    private final Activity activity;
    private final AbsListView.OnScrollListener listener;

    public ScrollListenerWrapper(Activity activity, AbsListView.OnScrollListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!activity.isFinishing()) {
            if (scrollState == SCROLL_STATE_FLING) {
                Glide.with(activity).pauseRequests();
            } else {
                Glide.with(activity).resumeRequests();
            }
        }
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
