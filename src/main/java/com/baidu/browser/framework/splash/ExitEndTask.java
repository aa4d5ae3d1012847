package com.baidu.browser.framework.splash;

import android.view.ViewGroup;

import com.baidu.browser.cleantool.CleanPrefs;
import com.baidu.browser.cleantool.CleanToolManager;

/** Runs once the exit animation ends: the splash view leaves the screen, the clean tool shows again. */
final class ExitEndTask implements Runnable {

    final SplashView view;

    ExitEndTask(SplashView v) {
        view = v;
    }

    @Override
    public void run() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (CleanPrefs.getInstance().isEnabled()) {
            CleanToolManager.getInstance().toolView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
