package com.baidu.browser.content.news;

/**
 * Where a news list or news detail page was opened from. It decides how the detail page gets its
 * items and where back leads.
 */
public enum DetailSource {
    /** A news list page; the list comes along. */
    LIST,
    /** The football hub's news list. */
    FOOTBALL,
    /** The lottery news list. */
    LOTTERY,
    /** A news card on the home page. */
    CARD,
    /** The lottery card on the home page. */
    LOTTERY_CARD,
    SEARCH,
    READLATER,
    APPLINK,
    FLOATWINDOW,
    PUSH,
    /** A related item at the end of another detail page. */
    NEWSDETAIL_RELATED,
    OTHER
}
