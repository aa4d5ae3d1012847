package com.baidu.browser.framework;

/**
 * Receives the search URL a {@link SiteSearchDialog} builds when OK is pressed.
 */
public interface SiteSearchListener {
    void onSiteSearch(String url);
}
