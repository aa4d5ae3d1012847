package com.baidu.browser.framework.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen view shown over the frame in place of the splash image once it ends (the logo
 * zoom, framework.splash.SplashView). Touches do not reach the frame below.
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
