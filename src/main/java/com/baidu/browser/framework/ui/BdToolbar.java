package com.baidu.browser.framework.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;

/**
 * A toolbar of icon items in a row of equal slots (setMaxCount of them); each item sits in the
 * slot of its position, so empty slots leave gaps. Taps on the items go to the
 * ToolbarEventListener.
 */
public class BdToolbar extends ViewGroup implements ButtonListener {

    private int maxCount = 1;
    private ToolbarEventListener eventListener;

    public BdToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int count) {
        maxCount = Math.max(count, 1);
        requestLayout();
    }

    public void setEventListener(ToolbarEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onButtonClicked(ButtonSource source) {
        if (eventListener != null && source instanceof ToolbarItem) {
            eventListener.onToolbarItemClick((ToolbarItem) source);
        }
    }

    @Override
    public void onButtonLongPressed(ButtonSource source, MotionEvent event) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int slot = width / maxCount;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int slot = (r - l) / maxCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = child instanceof ToolbarItem ? ((ToolbarItem) child).position : i;
            // In a right-to-left layout the first slot is on the right.
            int index = Build.VERSION.SDK_INT >= 17 && getLayoutDirection() == LAYOUT_DIRECTION_RTL ? maxCount - 1 - position : position;
            child.layout(index * slot, 0, index * slot + slot, b - t);
        }
    }
}
