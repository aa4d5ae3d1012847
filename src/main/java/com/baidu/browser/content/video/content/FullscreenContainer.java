package com.baidu.browser.content.video.content;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The black frame a page's full-screen video is shown in, over the whole window; touches do not
 * go through to the page below.
 */
final class FullscreenContainer extends FrameLayout {

    FullscreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
