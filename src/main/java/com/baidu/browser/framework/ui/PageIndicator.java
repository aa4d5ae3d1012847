package com.baidu.browser.framework.ui;

import android.content.Context;
import android.view.View;

/** Shows how many pages there are and which one shows. */
public abstract class PageIndicator extends View {
    public int pageCount;
    protected int selected;
    /** How far the pages are dragged off the selected one, -1 for none. */
    protected int offset = -1;

    public PageIndicator(Context context) {
        super(context);
    }

    public void updateIndicator() {
        if (selected >= pageCount) {
            selected = Math.max(0, pageCount - 1);
        }
        invalidate();
    }

    public void removePage() {
        pageCount = Math.max(0, pageCount - 1);
        updateIndicator();
        requestLayout();
    }

    public void setOffset(int offset, int page) {
        this.offset = offset;
        invalidate();
    }

    public void setSelected(int page) {
        selected = page;
        updateIndicator();
    }
}
