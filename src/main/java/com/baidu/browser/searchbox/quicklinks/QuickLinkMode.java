package com.baidu.browser.searchbox.quicklinks;

/**
 * What the quick-link button at the bar's start shows: a page loading, or the quick links.
 */
public enum QuickLinkMode {
    LOADING,
    QUICK_LINKS
}
