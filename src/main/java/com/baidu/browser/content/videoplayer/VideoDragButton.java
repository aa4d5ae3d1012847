/*
 * Tracks a horizontal drag in raw screen coordinates. It reports a start on touch down, then
 * whole-pixel steps on each move, then an end on release or cancel.
 */
package com.baidu.browser.content.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The handle of the float player window: dragging it sideways reports each move to its listener,
 * which resizes the window.
 */
public class VideoDragButton extends ImageView {

    private VideoDragListener dragListener;
    /**
     * The raw screen X already reported. Screen coordinates keep the offsets right while the
     * window itself moves or resizes.
     */
    private float lastX;

    public VideoDragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(VideoDragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the button handles touches as a plain image.
        if (dragListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                dragListener.onDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) (event.getRawX() - lastX);
                if (offset != 0) {
                    // Only the reported whole pixels are added, so fractions carry over. From 100,
                    // a move to 103.7 reports 3 and keeps 103, and the remaining 0.7 counts toward
                    // the next step.
                    lastX += offset;
                    dragListener.onDrag(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragListener.onDragEnd();
                break;
            default:
                break;
        }
        // Every event is consumed once a listener is set, which keeps the move and up events
        // coming after the down.
        return true;
    }
}
