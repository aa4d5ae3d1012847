package com.baidu.browser.splash;

import java.util.concurrent.Callable;

/**
 * Fetches the splash config (the ads to show) in the background.
 */
public final class SplashConfigTask implements Callable<Object> {

    final SplashController controller;

    public SplashConfigTask(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public Object call() {
        controller.requestSplashConfig();
        return null;
    }
}
