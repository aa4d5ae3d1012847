package com.baidu.browser.splash;

import java.util.ArrayList;

/**
 * The owner of the splash screen: it takes the splash ads a config reply brings.
 */
public interface SplashScreenHost {

    /**
     * updateStatus 0: nothing changed; 1 with no items: the splash ads were withdrawn; else the
     * items replace the ones kept.
     */
    void onDataReceived(int updateStatus, ArrayList<SplashItem> items);
}
