package com.baidu.browser.homepage.visit;

/**
 * One most-visited site: its title and address, and its place in the most-visited list (-1 when
 * it is not shown in the list, e.g. inside a folder).
 */
public final class MostVisitItem {

    public int index;

    public String title;

    public String url;
}
