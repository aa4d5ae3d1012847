package com.baidu.browser.content.cliponyu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view (its last child) under a header (its first child): a drag down while
 * the view is at its top shows the header and refreshes, a drag up at its end loads more. The
 * header hides again on refreshFinish.
 */
public class PullToRefreshLayout extends LinearLayout {

    /** Told of a pull: down to refresh, up at the end to load more. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }

    private final int touchSlop;
    private OnRefreshListener listener;
    private float downY;
    private int pull;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The refresh or load is over (result 0 done, else failed): the header hides. */
    public void refreshFinish(int result) {
        getChildAt(0).setVisibility(GONE);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content().canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && !content().canScrollVertically(1)) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null
                && Math.abs(ev.getY() - downY) > getChildAt(0).getLayoutParams().height) {
            if (pull > 0) {
                getChildAt(0).setVisibility(VISIBLE);
                listener.onRefresh(this);
            } else if (pull < 0) {
                listener.onLoadMore(this);
            }
        }
        return pull != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
