package com.baidu.browser.content.cliponyu;

import android.view.MotionEvent;
import android.view.View;

/**
 * The live page's video area takes the touches its player leaves, so they do not reach the
 * chat page.
 */
final class VideoLayoutTouchListener implements View.OnTouchListener {
    final BdCliponyuDetailActivity activity;

    VideoLayoutTouchListener(BdCliponyuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
