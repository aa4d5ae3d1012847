package com.baidu.browser.framework.menu.multi;

/** Told which page of the window list the scroller shows after a swipe. */
public interface PageChangeListener {
    void onPageChanged(int page);
}
