package com.baidu.browser.homepage.content;

/**
 * The ad slot of the home content: the card header that holds it shows its ad once the browser
 * has started.
 */
public final class ContentAdManager {

    private static ContentAdManager instance;

    /** The home header holding the ad slot; null until the home content has one. */
    public ContentAdView adView;

    private ContentAdManager() {
    }

    public static synchronized ContentAdManager getInstance() {
        if (instance == null) {
            instance = new ContentAdManager();
        }
        return instance;
    }
}
