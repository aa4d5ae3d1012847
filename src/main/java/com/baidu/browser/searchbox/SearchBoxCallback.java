package com.baidu.browser.searchbox;

/**
 * Told what the user does on the search bar (SearchBoxView) that its owner must act on.
 */
public interface SearchBoxCallback {
    /** The address text was tapped; keyword is the search shown, or null. */
    void onUrlBarClicked(String keyword);

    void onQuickLinksClicked();

    void onSpdyModeChanged();

    void onVoiceSearchStarted();

    void onActionClicked();
}
