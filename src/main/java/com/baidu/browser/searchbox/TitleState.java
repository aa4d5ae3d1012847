package com.baidu.browser.searchbox;

/**
 * What the search bar shows: the searched keyword and the page's URL (either may be null).
 */
public final class TitleState {
    public String keyword;

    public String url;
}
