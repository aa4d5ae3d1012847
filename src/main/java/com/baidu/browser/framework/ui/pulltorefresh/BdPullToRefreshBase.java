package com.baidu.browser.framework.ui.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that is refreshed by pulling it down from its top: it holds the refreshable view under
 * a header line. Pulling down further than the header's height while the view shows its top, and
 * letting go, shows "Refreshing…" and tells the listener; onPullDownRefreshComplete hides it.
 */
public abstract class BdPullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user asks for newer items (pull down) or older ones (the end of the view). */
    public interface OnRefreshListener<V> {
        void onPullDownToRefresh(BdPullToRefreshBase<?> view);

        void onPullUpToRefresh(BdPullToRefreshBase<?> view);
    }

    protected final T refreshableView;
    private final BdLoadingLayout header;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    OnRefreshListener<T> refreshListener;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public BdPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new BdLoadingLayout(context);
        header.showRefreshing();
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a pull down means refresh. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Starts a refresh as if the user pulled, after delayMillis; smooth is kept for callers. */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(pulled > 0 ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (pulled > header.getHeight() * 2) {
                    startRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                header.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }
}
