package com.baidu.browser.framework;

/**
 * Pauses and resumes the page of one tab (its scripts, timers and media).
 */
public class PageLoader {
    private final TabWindow tab;

    PageLoader(TabWindow tab) {
        this.tab = tab;
    }

    public void pause() {
        if (tab.exploreView != null) {
            tab.exploreView.getCurWebView().getWebView().onPause();
        }
    }

    public void resume() {
        if (tab.exploreView != null) {
            tab.exploreView.getCurWebView().getWebView().onResume();
        }
    }
}
