package com.baidu.browser.homepage.content;

/**
 * A home content view with an ad slot (the card header): it shows its ad when asked.
 */
public interface ContentAdView {

    void showAdView();
}
