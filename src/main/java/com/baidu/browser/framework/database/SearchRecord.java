package com.baidu.browser.framework.database;

/**
 * A keyword the user searched, with the address of its results.
 */
public final class SearchRecord {
    public long id;
    public String keyword;
    public String url;
}
