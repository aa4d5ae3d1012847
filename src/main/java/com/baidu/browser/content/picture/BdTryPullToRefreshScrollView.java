package com.baidu.browser.content.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The waterfall's scroll view: tells its page of each scroll, and knows if it left its top. */
public class BdTryPullToRefreshScrollView extends ScrollView {

    private PictureScrollCallback scrollListener;

    /** Whether the view is scrolled away from its top. */
    boolean scrolled;

    public BdTryPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOnScrollListener(PictureScrollCallback listener) {
        scrollListener = listener;
    }

    void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A shift made by tiles being added is no scroll of the user's.
        boolean adding = getChildAt(0) instanceof BdTryRefreshableView
                && ((BdTryRefreshableView) getChildAt(0)).addingPinMark;
        if (scrollListener != null && !adding) {
            scrollListener.onScrollChanged(t, oldt);
        }
    }
}
