package com.baidu.browser.splash;

import com.baidu.browser.framework.FrameController;

/**
 * Opens a splash ad's address once the browser frame is up (the frame runs its pending tasks
 * when it finishes starting).
 */
final class SplashClickTask implements Runnable {

    final BdSplashView splashView;

    final String url;

    SplashClickTask(BdSplashView splashView, String url) {
        this.splashView = splashView;
        this.url = url;
    }

    @Override
    public void run() {
        if (FrameController.instance != null && url != null && url.length() > 0) {
            FrameController.instance.openUrl(url);
        }
    }
}
