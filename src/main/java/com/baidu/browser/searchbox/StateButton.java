/*
 * Draws one image picked from two sparse maps keyed by state, using the action image while
 * pressed, and turns touches into click or long-press calls on its ButtonListener.
 * setStateResource and setActionResource store resource ids, then reload both images for the
 * current state through setSateIcons. onMeasure sizes the view from the rest image, and onDraw
 * centres whichever image applies. ACTION_DOWN copies the event and posts longPress. If that runs
 * before the finger lifts, it clears downEvent, so ACTION_UP knows the press was already reported
 * and skips the click.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;

/**
 * An image button with an image per state: the state image shows at rest, the action image while
 * it is pressed. A tap, or a press held past the long-press time, goes to its ButtonListener.
 */
public class StateButton extends View implements ButtonSource {

    private final SparseIntArray stateResources = new SparseIntArray();
    private final SparseIntArray actionResources = new SparseIntArray();

    private Drawable stateIcon;
    private Drawable actionIcon;

    private ButtonListener listener;

    private ButtonType type = ButtonType.DEFAULT;

    /** The state whose images show. */
    private int state;

    /** The press that a long press reports; cleared when the finger lifts. */
    private MotionEvent downEvent;

    /**
     * Runs on the UI thread after the long-press timeout unless ACTION_UP or ACTION_CANCEL removed
     * it first. Nulling downEvent here is how ACTION_UP later tells that the press was held.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            MotionEvent event = downEvent;
            downEvent = null;
            setPressed(false);
            invalidate();
            if (listener != null && event != null) {
                listener.onButtonLongPressed(StateButton.this, event);
            }
        }
    };

    public StateButton(Context context) {
        super(context);
        setClickable(true);
    }

    public void setEventListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setType(ButtonType type) {
        this.type = type;
    }

    /** The image shown at rest in the given state. */
    public void setStateResource(int state, int resId) {
        stateResources.put(state, resId);
        setSateIcons(getContext());
    }

    /** The image shown while pressed in the given state. */
    public void setActionResource(int state, int resId) {
        actionResources.put(state, resId);
        setSateIcons(getContext());
    }

    /** Loads the images of the current state again, as after a theme change. */
    public void setSateIcons(Context context) {
        // SparseIntArray.get returns 0 for a state with no stored id, and load turns 0 into null,
        // so a missing image simply draws nothing.
        stateIcon = load(context, stateResources.get(state));
        actionIcon = load(context, actionResources.get(state));
        invalidate();
    }

    private static Drawable load(Context context, int resId) {
        return resId == 0 ? null : context.getResources().getDrawable(resId, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the rest image sets the size, so a larger action image is cut down by onDraw. For
        // example, a 48x48 icon with 8px padding on each side asks for 64x64 before resolveSize
        // applies the parent's spec.
        int width = stateIcon == null ? 0 : stateIcon.getIntrinsicWidth();
        int height = stateIcon == null ? 0 : stateIcon.getIntrinsicHeight();
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable icon = isPressed() && actionIcon != null ? actionIcon : stateIcon;
        if (icon != null) {
            // Width is capped to the space inside the horizontal padding, height to the full view
            // height. left and top centre the image in the whole view: with width 100, paddings 10
            // and an icon 90 wide, width is min(90, 80) = 80 and left is (100 - 80) / 2 = 10.
            int width = Math.min(icon.getIntrinsicWidth(), getWidth() - getPaddingLeft() - getPaddingRight());
            int height = Math.min(icon.getIntrinsicHeight(), getHeight());
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                invalidate();
                // The event is copied because the system may reuse the passed MotionEvent once
                // this call returns.
                downEvent = MotionEvent.obtain(event);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger outside the view's bounds drops the tap.
                boolean inside = event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight();
                // downEvent is null here once longPress has run, so no click follows a long press.
                boolean held = downEvent == null;
                removeCallbacks(longPress);
                downEvent = null;
                setPressed(false);
                invalidate();
                if (inside && !held) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                downEvent = null;
                setPressed(false);
                invalidate();
                return true;
            // Moves and other actions are consumed so the rest of the gesture still arrives.
            // Moving out does not clear the pressed look.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and sends the accessibility click event,
        // then the ButtonListener is told.
        super.performClick();
        if (listener != null) {
            listener.onButtonClicked(this);
        }
        return true;
    }
}
