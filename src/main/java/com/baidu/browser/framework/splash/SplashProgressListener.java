package com.baidu.browser.framework.splash;

/** Told how far the splash zoom has gone, 0 to 1. */
interface SplashProgressListener {

    void onProgressChanged(float progress);
}
