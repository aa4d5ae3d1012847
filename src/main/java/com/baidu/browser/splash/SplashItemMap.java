package com.baidu.browser.splash;

/**
 * The screen under the splash (the browser activity): told when the splash has gone.
 */
public interface SplashItemMap {

    void onSplashFinished();
}
