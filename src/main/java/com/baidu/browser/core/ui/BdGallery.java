/*
 * A horizontal pager that lays its children side by side, each one the gallery's width, and moves
 * between them by changing its own scroll position. currentScreen and currentOffset name the
 * screen aimed at. scrollToScreen either jumps there at once or starts the Scroller, which
 * computeScroll then follows frame by frame. Touch handling is in two steps: onInterceptTouchEvent
 * takes a gesture only once it becomes a horizontal drag, and onTouchEvent moves with the finger
 * and, on release, picks the screen to settle on.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one screen as wide as the gallery, and a swipe or fling moves to
 * the next or previous screen. The listener hears each screen it settles on.
 */
public class BdGallery extends ViewGroup {
    /**
     * The screen last moved to; while a finger drags, the real scroll position can differ from it.
     */
    public int currentScreen;

    /** Scroll offset of the current screen. */
    public int currentOffset;

    private GalleryListener listener;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Made on the first touch event of a gesture and recycled at its end.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public BdGallery(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public void setEventListener(GalleryListener listener) {
        this.listener = listener;
    }

    public int getScreenOffset(int screen) {
        return screen * getWidth();
    }

    /**
     * Moves to screen (kept within the children), sliding when animate is set.
     */
    public void scrollToScreen(int screen, boolean animate) {
        // Clamps into [0, childCount - 1]; with no children, min gives -1 and max then gives 0.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        currentScreen = screen;
        currentOffset = getScreenOffset(screen);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (animate) {
            int dx = currentOffset - getScrollX();
            // The slide lasts |dx| + 100 ms, capped at 400: dx = 120 gives 220 ms, dx = 480 gives
            // 400 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) + 100, 400));
            invalidate();
        } else {
            scrollTo(currentOffset, 0);
        }
        // Called on every move, even to the same screen, and before any slide has finished.
        if (listener != null) {
            listener.onScreenChanged(currentScreen);
        }
    }

    public void setToScreen(int screen) {
        scrollToScreen(screen, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is forced to the gallery's width, and the gallery is as tall as its tallest
        // child within the parent's limit.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at x = i * width; with a width of 480, child 2 spans 960 to 1440.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // A new width moves the screens, so the current one is brought back into view.
        if (changed && scroller.isFinished()) {
            currentOffset = getScreenOffset(currentScreen);
            scrollTo(currentOffset, 0);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame scrolls to its current x and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps go to the child screens; only a horizontal drag is taken over.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // A touch that lands during a slide is taken at once, so the finger catches the
                // moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is measured; lastX is reset here so the drag starts
                // without a jump.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            // An up or cancel ends the gesture, so the next one starts without interception.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the slide so the finger takes over from where the page is now.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll stays within [0, last screen's offset]; 3 children at a width of 480
                // allow at most 960.
                int maxScroll = getScreenOffset(Math.max(getChildCount() - 1, 0));
                // Moving the finger left makes lastX - x positive, which increases the scroll and
                // reveals the next screen.
                int x = getScrollX() + Math.round(lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int target;
                // Velocity is in px/s; a positive value (finger moving right) past four times the
                // minimum fling speed goes back one screen.
                if (velocity > minFlingVelocity * 4) {
                    target = currentScreen - 1;
                } else if (velocity < -minFlingVelocity * 4) {
                    target = currentScreen + 1;
                } else {
                    // The screen that covers most of the view.
                    target = getWidth() == 0 ? currentScreen
                            : (getScrollX() + getWidth() / 2) / getWidth();
                }
                // Out-of-range targets are clamped by scrollToScreen; for example, scrollX 700 at
                // a width of 480 gives (700 + 240) / 480 = 1.
                scrollToScreen(target, true);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps every later event of the gesture coming to this view.
        return true;
    }
}
