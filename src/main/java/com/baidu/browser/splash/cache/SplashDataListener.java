package com.baidu.browser.splash.cache;

/**
 * A party of the splash data flow: the controller that keeps the splash ads and the image cache
 * that fetches their images.
 */
public interface SplashDataListener {
}
