package com.baidu.browser.framework.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen view shown over the frame during the splash, in place of the splash image (the
 * first-run agreement is one). Touches do not reach the frame below.
 */
public class SplashOverlay extends FrameLayout {

    public SplashOverlay(Context context) {
        super(context);
        setBackgroundColor(0xffffffff);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
