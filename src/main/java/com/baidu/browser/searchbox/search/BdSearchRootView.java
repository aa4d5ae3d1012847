/*
 * Full-screen container for the search page that consumes every touch and, when a finger lifts,
 * closes one open search surface. It closes the standalone search activity if that is alive and
 * not finishing; otherwise it closes the browser frame's search box manager, if both exist.
 */
package com.baidu.browser.searchbox.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.searchbox.BdSearchActivity;

/**
 * Root view of the search page; releasing a touch on it closes the search box.
 */
public class BdSearchRootView extends FrameLayout {

    public BdSearchRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdSearchRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdSearchRootView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts, but the final return of true also consumes DOWN and MOVE, so the
        // whole gesture keeps arriving here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (BdSearchActivity.activityInstance != null
                        && !BdSearchActivity.activityInstance.isFinishing()) {
                    BdSearchActivity.getInstance().close();
                } else if (null != FrameController.instance
                        && null != FrameController.instance.searchBoxManager) {
                    FrameController.instance.searchBoxManager.close();
                }
                break;
        }
        return true;
    }
}
