package com.baidu.browser.content.picture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the waterfall: a new gesture lets the end of the list load more again, and a drag
 * down by more than the refresh header while at the top refreshes the page. (A gesture that
 * starts on a tile reaches the scroll view from its first move on.)
 */
final class PictureTouchListener implements View.OnTouchListener {

    private final PictureListFragment fragment;
    private boolean tracking;
    private float downY;
    private boolean downAtTop;

    PictureTouchListener(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (!tracking && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            tracking = true;
            downY = event.getY();
            downAtTop = !((BdTryPullToRefreshScrollView) v).scrolled;
            fragment.isBottomReached = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
            BdTryRefreshableView refreshable = fragment.refreshableView;
            if (action == MotionEvent.ACTION_UP && downAtTop && v.getScrollY() == 0 && refreshable != null
                    && event.getY() - downY > refreshable.headerHeight) {
                refreshable.refresh(false);
            }
        }
        return false;
    }
}
