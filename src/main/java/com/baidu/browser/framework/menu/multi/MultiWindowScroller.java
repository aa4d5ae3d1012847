/*
 * Lays the window list's pages out in one horizontal strip, each page as wide as the scroller, and
 * scrolls the strip as the finger drags. On release it moves one page on or back if the drag went
 * past a quarter of the width, and then tells the page listener which page shows. A drag is taken
 * from the pages only once it passes the touch slop, so taps still reach the page under the
 * finger. When a page closes, it is removed, the close is passed to the event listener, and the
 * current page index is clamped again.
 */
package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The window list's pages side by side, one screen wide each; a sideways swipe snaps to the next
 * or the previous page. It passes a page's close on to the view that owns it.
 */
public final class MultiWindowScroller extends ViewGroup implements MultiWindowPageListener {
    private PageChangeListener pageListener;
    private MultiWindowPageListener eventListener;
    /**
     * Index of the page shown; setToScreen keeps it between 0 and the last child, and onLayout
     * scrolls back to it after every layout.
     */
    private int currentScreen;
    private float downX;
    /**
     * Scroll offset at the down event, so each move scrolls relative to where the drag began.
     */
    private int downScroll;
    private boolean dragging;
    private final int touchSlop;

    public MultiWindowScroller(Context context) {
        super(context);
        // The device's scaled touch slop: how far a finger may move before the gesture counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(PageChangeListener listener) {
        pageListener = listener;
    }

    public void setEventListener(MultiWindowPageListener listener) {
        eventListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each page is exactly the scroller's width, and as tall as it needs up to the
            // scroller's height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts at i times the width; with a width of 720, page 2 spans 1440 to 2160.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // A layout can change the width, so the scroll is set again to keep the current page in
        // view.
        scrollTo(currentScreen * width, 0);
    }

    /** Shows the page at once. */
    public void setToScreen(int screen) {
        // With no children the min gives -1 and the max lifts it to 0, so the index is never
        // negative.
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
    }

    /** Moves to the page and tells which one shows. */
    public void snapToScreen(int screen) {
        setToScreen(screen);
        if (pageListener != null) {
            pageListener.onPageChanged(currentScreen);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop) {
            // Once this returns true, the rest of the gesture goes to onTouchEvent instead of to
            // the page.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes downX minus x positive, which scrolls toward later pages;
                // this is not bounded here, and the snap on release pulls it back to a real page.
                scrollTo(downScroll + (int) (downX - event.getX()), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downX - event.getX();
                int screen = currentScreen;
                // The threshold uses integer division; with a width of 720 it is 180, so a drag of
                // 200 moves on one page and a drag of 100 stays.
                if (moved > getWidth() / 4) {
                    screen++;
                } else if (moved < -getWidth() / 4) {
                    screen--;
                }
                dragging = false;
                // snapToScreen clamps, so a swipe past the last page returns to it.
                snapToScreen(screen);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onPageRemoved(MultiWindowPage page) {
        removeView(page);
        if (eventListener != null) {
            eventListener.onPageRemoved(page);
        }
        // Re-clamps after the removal; with three pages, closing the last one while index 2 shows
        // leaves index 1.
        setToScreen(currentScreen);
    }

    @Override
    public void onCloseAllWindows() {
        if (eventListener != null) {
            eventListener.onCloseAllWindows();
        }
    }
}
