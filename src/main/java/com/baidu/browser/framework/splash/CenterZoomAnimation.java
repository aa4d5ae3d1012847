package com.baidu.browser.framework.splash;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The splash logo's zoom about its centre: it grows to twice its size, and the splash view is
 * told the progress of each frame.
 */
final class CenterZoomAnimation extends Animation {

    final float pivotX;

    final float pivotY;

    SplashProgressListener splashView;

    CenterZoomAnimation(float px, float py) {
        pivotX = px;
        pivotY = py;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1.0f + interpolatedTime;
        t.getMatrix().setScale(scale, scale, pivotX, pivotY);
        if (splashView != null) {
            splashView.onProgressChanged(interpolatedTime);
        }
    }
}
