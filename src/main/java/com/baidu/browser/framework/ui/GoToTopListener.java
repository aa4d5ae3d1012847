package com.baidu.browser.framework.ui;

/** Told when the go-to-top button is tapped. */
public interface GoToTopListener {
    void onGoToTop();
}
