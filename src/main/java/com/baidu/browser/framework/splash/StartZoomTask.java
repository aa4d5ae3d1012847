/*
 * Posted 200 ms after the enter animation ends; it re-arms the midway drawable swap, then starts a
 * one-second zoom that keeps its final state.
 */
package com.baidu.browser.framework.splash;

final class StartZoomTask implements Runnable {

    final SplashView view;

    StartZoomTask(SplashView v) {
        view = v;
    }

    @Override
    public void run() {
        view.drawableSwapped = false;
        // The pivot is in the image view's own coordinates; for example, a 400×200 logo zooms
        // about (200, 100).
        float px = view.imageWidth / 2.0f;
        float py = view.imageHeight / 2.0f;
        view.zoomAnimation = new CenterZoomAnimation(px, py);
        view.zoomAnimation.setFillAfter(true);
        view.zoomAnimation.setDuration(1000);
        view.zoomAnimation.setAnimationListener(view);
        view.zoomAnimation.splashView = view;
        view.imageView.startAnimation(view.zoomAnimation);
    }

}
