package com.baidu.browser.framework;

/**
 * A page's video shown full screen in the current tab.
 */
public class VideoFullscreen {
    private final TabWindow tab;

    VideoFullscreen(TabWindow tab) {
        this.tab = tab;
    }

    public boolean isShowing() {
        return tab.exploreView != null && tab.exploreView.getCurrentCustomView() != null;
    }

    /** Leaves full screen: the page shows again. */
    public void exit() {
        if (tab.exploreView != null) {
            tab.exploreView.hideCustomView();
        }
    }
}
