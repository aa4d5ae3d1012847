package com.baidu.browser.framework.rate;

/**
 * Receives the choice made in a {@link RateDialog}.
 */
public interface RateCallback {
    void onRateFiveStars();

    void onSendFeedback();

    void onDismissed();
}
