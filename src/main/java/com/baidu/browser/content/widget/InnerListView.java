package com.baidu.browser.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A list inside a scroll view: it is as tall as its rows (up to its maximum height), so that the
 * scroll view around it scrolls them all.
 */
public class InnerListView extends ListView {

    private int maxHeight = Integer.MAX_VALUE >> 2;
    private ScrollView parentScrollView;

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    public void setShowListView(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
