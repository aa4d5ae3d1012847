/*
 * Posted 200 ms after the zoom ends; it loads the exit animation, stores it on the view so
 * onAnimationEnd can recognise it, and starts it on the logo.
 */
package com.baidu.browser.framework.splash;

import android.view.animation.AnimationUtils;

import com.baidu.browser.inteo.R;

final class StartExitTask implements Runnable {

    final SplashView view;

    StartExitTask(SplashView v) {
        view = v;
    }

    @Override
    public void run() {
        view.exitAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.splash_exit);
        view.exitAnimation.setAnimationListener(view);
        view.imageView.startAnimation(view.exitAnimation);
    }

}
